/*
 * Each method only writes one info line to the log and returns. No argument is read, so calling
 * them changes no stored data.
 */
package com.galnerex.util;

import android.content.Context;

import com.galnerex.service.PaymentService;
import com.galnerex.service.SettingsService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cloud look-ups of the galnerex flavour (sale packages, SMS packages, the account's payments).
 * No cloud store is reachable from this build, so each finds nothing and leaves the local data
 * (and so every licence and payment state) as it is.
 */
public class FirebaseUtil {

    public static final Logger log = LoggerFactory.getLogger(FirebaseUtil.class);

    public static void getPackagesFromFirebase() {
        log.info("getPackagesFromFirebase: no cloud store, no packages");
    }

    public static void getSmsPackagesFromFirebase() {
        log.info("getSmsPackagesFromFirebase: no cloud store, no SMS packages");
    }

    /**
     * context, paymentService and settingsService are accepted but never used, so no payment or
     * setting is written here.
     */
    public static void getFirebasePayments(Context context, PaymentService paymentService, SettingsService settingsService) {
        log.info("getFirebasePayments: no cloud store, no payments");
    }
}
