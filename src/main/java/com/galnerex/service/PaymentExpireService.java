/*
 * Compares AppData.licenseValidationDate with the current time and, once that date lies in the
 * past, sends a local broadcast for LoginActivity. The started Service runs the check once per
 * start and stops itself. PaymentExpireServiceJobIntent runs the same static checkExpire as queued
 * work.
 */
package com.galnerex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galnerex.model.AppData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Date;

/**
 * Licence expiry check: once the licence validation date has passed, LoginActivity is told
 * ("broadcastMsg" with showalert), which ends the active payments and shows the licence-ended
 * dialog.
 */
public class PaymentExpireService extends Service {

    public static final Logger log = LoggerFactory.getLogger(PaymentExpireService.class);

    /**
     * The current time. No time server is reached from this build, so the device clock is used.
     */
    public static Date getTrueTime() {
        return new Date(System.currentTimeMillis());
    }

    public static void checkExpire(Context context) {
        // A null date means no expiry is known, and nothing is sent. before() is strict: a
        // validation date of 1000 ms against a current time of 1000 ms sends nothing, while at
        // 1001 ms it sends.
        if (AppData.licenseValidationDate != null && AppData.licenseValidationDate.before(getTrueTime())) {
            log.info("licence expired at " + AppData.licenseValidationDate);
            Intent intent = new Intent("broadcastMsg");
            intent.putExtra("showalert", true);
            // Local broadcasts reach receivers only inside this app's process, and every check
            // made while expired sends again.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on the main thread, then stopSelf(startId) ends the service unless a newer
        // start arrived.
        checkExpire(this);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
