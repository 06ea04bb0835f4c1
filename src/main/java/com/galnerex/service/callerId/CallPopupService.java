/*
 * A minimal started service that logs each start command and accepts no binding.
 */
package com.galnerex.service.callerId;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Caller-ID service, started by the login screen when CONFIG_PARAM_CALLERID is "true"; it stays
 * started until stopped.
 */
public class CallPopupService extends Service {

    public static final Logger log = LoggerFactory.getLogger(CallPopupService.class);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log.info("CallPopupService started");
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
