// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener (Google Play Billing Library 1.x), which is not
// served here and only reaches the Play Store on a device.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, List<Purchase> purchases);
}
