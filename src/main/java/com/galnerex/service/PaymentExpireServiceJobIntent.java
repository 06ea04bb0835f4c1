/*
 * Runs PaymentExpireService.checkExpire on the JobIntentService worker thread. It also exposes the
 * same getTrueTime, so both paths compare against one clock.
 */
package com.galnerex.service;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.util.Date;

/**
 * The licence expiry check of PaymentExpireService as queued work (job id 2).
 */
public class PaymentExpireServiceJobIntent extends JobIntentService {

    public static Date getTrueTime() {
        return PaymentExpireService.getTrueTime();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        PaymentExpireService.checkExpire(this);
    }
}
