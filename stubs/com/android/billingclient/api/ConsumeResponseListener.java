// Stand-in for com.android.billingclient.api.ConsumeResponseListener (Google Play Billing Library 1.x), which is not
// served here and only reaches the Play Store on a device.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(@BillingClient.BillingResponse int responseCode, String purchaseToken);
}
