/*
 * Decides connectivity from the active network, logs the result and returns it. The Service
 * wrapper runs that check once per start request and then stops itself.
 */
package com.galnerex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks once whether the device has a network connection and logs it (before Android O; from O
 * on InternetConnectivityServiceJobIntent does the same work).
 */
public class InternetConnectivityService extends Service {

    public static final Logger log = LoggerFactory.getLogger(InternetConnectivityService.class);

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and a null active network, which means no default network, both count as
        // offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        log.info("Internet connection: " + connected);
        return connected;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on the main thread, since a plain Service has no worker thread of its own.
        isConnected(this);
        // stopSelf(startId) stops the service only if no newer start request has arrived
        // meanwhile.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; only start requests do work.
        return null;
    }
}
