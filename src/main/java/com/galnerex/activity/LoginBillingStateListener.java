/*
 * Reacts to the end of billing setup: on an OK result it lists the subscription ids that fit the
 * build flavor and asks the login activity's billing client for their details. The listener has no
 * state of its own beyond the activity reference, and it reads mBillingClient only when the OK
 * callback arrives.
 */
package com.galnerex.activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.galnerex.model.Constants;
import com.servicepos.BuildConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing setup listener that keeps the login activity only to reach its mBillingClient.
 */
public class LoginBillingStateListener implements BillingClientStateListener {

    /**
     * Kept for the whole life of the listener; mBillingClient is only read through it.
     */
    public final LoginActivity loginActivity;

    public LoginBillingStateListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Only the response code is read; the rest of the result is not consulted.
        int responseCode = billingResult.getResponseCode();
        // Any response other than OK does nothing; no query is made and no retry is started.
        if (responseCode == BillingClient.BillingResponseCode.OK) {

            // The BillingClient is ready. You can query purchases here.
            List<String> skuList = new ArrayList<>();

            // Only the Play Store flavor adds subscription ids; other flavors send an empty list.
            if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                // Four ids are queried in one request: MONTHLY, MONTHLY3X, MONTHLY6X and YEARLY,
                // each taken from its getDescription.
                skuList.add(Constants.GalnerexSubScriptions.MONTHLY.getDescription());
                skuList.add(Constants.GalnerexSubScriptions.MONTHLY3X.getDescription());
                skuList.add(Constants.GalnerexSubScriptions.MONTHLY6X.getDescription());
                skuList.add(Constants.GalnerexSubScriptions.YEARLY.getDescription());
            }

            // A new builder per setup, so a repeated OK callback sends a fresh request.
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            // SUBS type, so the ids are looked up as subscriptions, not one-time products.
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            // The call returns at once, and its result arrives later in the lambda.
            loginActivity.mBillingClient.querySkuDetailsAsync(params.build(),
                    (detailsResult, skuDetailsList) -> {
                    });

        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
