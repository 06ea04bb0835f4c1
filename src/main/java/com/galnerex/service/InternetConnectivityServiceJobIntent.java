/*
 * Runs InternetConnectivityService.isConnected on the JobIntentService worker thread. The result
 * is only logged, never returned or broadcast.
 */
package com.galnerex.service;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/**
 * The connectivity check of InternetConnectivityService as queued work (job id 1).
 */
public class InternetConnectivityServiceJobIntent extends JobIntentService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        InternetConnectivityService.isConnected(this);
    }
}
