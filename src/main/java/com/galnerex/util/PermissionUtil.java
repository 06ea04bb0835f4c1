package com.galnerex.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.galnerex.activity.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asks for the runtime permissions the manifest requests and goes back to the login screen once
 * all are granted. If the user refuses, it closes; the next start asks again.
 */
public class PermissionUtil extends Activity {

    public static final Logger log = LoggerFactory.getLogger(PermissionUtil.class);
    public static final int REQUEST_CODE = 1;

    /**
     * The permissions the user grants at run time (the others come with the install), each with
     * the first SDK on which it exists and the SDK from which it can no longer be granted.
     */
    private static final Object[][] RUNTIME_PERMISSIONS = {
            {Manifest.permission.READ_EXTERNAL_STORAGE, 16, 33},
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, 30},
            {Manifest.permission.READ_PHONE_STATE, 1, Integer.MAX_VALUE},
            {Manifest.permission.READ_CALL_LOG, 16, Integer.MAX_VALUE},
            {Manifest.permission.CALL_PHONE, 1, Integer.MAX_VALUE},
            {Manifest.permission.SEND_SMS, 1, Integer.MAX_VALUE},
            {Manifest.permission.READ_CONTACTS, 1, Integer.MAX_VALUE},
            {Manifest.permission.GET_ACCOUNTS, 1, Integer.MAX_VALUE},
            {Manifest.permission.CAMERA, 1, Integer.MAX_VALUE},
            {Manifest.permission.ACCESS_FINE_LOCATION, 1, Integer.MAX_VALUE},
            {Manifest.permission.ACCESS_COARSE_LOCATION, 1, Integer.MAX_VALUE},
            {Manifest.permission.BLUETOOTH_CONNECT, 31, Integer.MAX_VALUE},
            {Manifest.permission.BLUETOOTH_SCAN, 31, Integer.MAX_VALUE},
            {Manifest.permission.POST_NOTIFICATIONS, 33, Integer.MAX_VALUE},
    };

    /**
     * The runtime permissions of the manifest that this device can grant.
     */
    public static List<String> getRuntimePermissions(Context context) {
        List<String> result = new ArrayList<>();
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            List<String> manifest = requested == null ? new ArrayList<>() : Arrays.asList(requested);
            for (Object[] p : RUNTIME_PERMISSIONS) {
                if (manifest.contains((String) p[0]) && Build.VERSION.SDK_INT >= (int) p[1] && Build.VERSION.SDK_INT < (int) p[2])
                    result.add((String) p[0]);
            }
        } catch (PackageManager.NameNotFoundException e) {
            log.error("getRuntimePermissions error. " + Util.getErrorMsg(e));
        }
        return result;
    }

    public static boolean hasPermissions(Context context) {
        for (String permission : getRuntimePermissions(context)) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasPermissions(this) || Build.VERSION.SDK_INT < 23) {
            backToLogin();
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : getRuntimePermissions(this)) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hasPermissions(this))
            backToLogin();
        else
            finish();
    }

    public final void backToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
