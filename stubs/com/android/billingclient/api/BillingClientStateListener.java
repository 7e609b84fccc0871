// Stand-in for com.android.billingclient.api.BillingClientStateListener (Google Play Billing Library 1.x), which is not
// served here and only reaches the Play Store on a device.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(@BillingClient.BillingResponse int responseCode);

    /**
     * The stub client never calls this, while a real client does when its service connection
     * drops.
     */
    void onBillingServiceDisconnected();
}
