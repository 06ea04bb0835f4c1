/*
 * Started-service type only: onBind returns null, so no client can bind to it, and it defines no
 * work of its own.
 */
package com.galnerex.cloud.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Survey service; the login screen stops it when it is running.
 */
public class SurveyControllerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
