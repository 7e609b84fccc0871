// Stand-in for com.android.billingclient.api.SkuDetails (Google Play Billing Library 1.x), which is not
// served here and only reaches the Play Store on a device.
package com.android.billingclient.api;

/**
 * A product the store sells: its id and its price as the store formats it.
 */
public class SkuDetails {

    private final String sku;
    private final String price;

    /**
     * The real SkuDetails is built from the store's JSON string instead.
     */
    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
