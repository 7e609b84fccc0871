// Stand-in for com.android.billingclient.api.SkuDetailsResponseListener (Google Play Billing Library 1.x), which is not
// served here and only reaches the Play Store on a device.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(@BillingClient.BillingResponse int responseCode, List<SkuDetails> skuDetailsList);
}
