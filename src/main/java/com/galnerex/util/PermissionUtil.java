/*
 * An activity that checks its permission table against the device's SDK and the current grants. It
 * asks for the missing permissions in one request, then restarts LoginActivity or finishes.
 * getRuntimePermissions filters the table by SDK_INT and hasPermissions checks what remains. Both
 * onCreate and onRequestPermissionsResult decide with hasPermissions.
 */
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
import java.util.List;

/**
 * Asks for the runtime permissions the manifest requests and goes back to the login screen once
 * all are granted. If the user refuses, it closes; the next start asks again.
 */
public class PermissionUtil extends Activity {

    public static final int REQUEST_CODE = 1;

    /**
     * The manifest's permissions that the user grants at run time (the others come with the
     * install), each with the SDK from which it can no longer be granted.
     */
    private static final Object[][] RUNTIME_PERMISSIONS = {
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Build.VERSION_CODES.R},
            {Manifest.permission.SEND_SMS, Integer.MAX_VALUE},
    };

    /**
     * The runtime permissions of the manifest that this device can grant.
     */
    public static List<String> getRuntimePermissions() {
        List<String> result = new ArrayList<>();
        for (Object[] p : RUNTIME_PERMISSIONS) {
            // A permission is kept only while SDK_INT is below its bound. WRITE_EXTERNAL_STORAGE
            // drops out from R on, and SEND_SMS, bounded by Integer.MAX_VALUE, stays on every SDK.
            if (Build.VERSION.SDK_INT < (int) p[1])
                result.add((String) p[0]);
        }
        return result;
    }

    public static boolean hasPermissions(Context context) {
        for (String permission : getRuntimePermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below M, permissions come with the install and requestPermissions does not exist, so the
        // screen goes straight to login.
        if (hasPermissions(this) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            backToLogin();
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : getRuntimePermissions()) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        // Only the ungranted permissions are asked for; the answer comes to
        // onRequestPermissionsResult.
        requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result arrays are not read. The grants are checked again, so a partial grant also
        // finishes the screen.
        if (hasPermissions(this))
            backToLogin();
        else
            finish();
    }

    public final void backToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP reuses an existing LoginActivity and closes the activities above it rather
        // than stacking a second login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
