/*
 * Backs BillingStore with one BillingManager plus global helpers. Purchase, consume, restore and
 * listener calls go to the manager, using the "inapp" type where one is passed. Availability comes
 * from network state, premium is switched on in GameSettings, and coins go to the shared
 * CounterStore. Every label getter returns the same fixed text "N\A".
 */
package net.selvovex.squarez.billing.contract.billingimpl;

import net.selvovex.core.GameSettings;
import net.selvovex.core.NetworkUtils;
import net.selvovex.squarez.billing.contract.BillingApi;
import net.selvovex.squarez.billing.BillingManager;
import net.selvovex.squarez.storage.CounterStore;

public class BillingStoreImpl implements BillingApi.BillingStore {
    private final BillingManager billing;

    public BillingStoreImpl(final BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public void setProductId(String id) {
        // Passes the id to consumePurchase on the manager; nothing is stored here.
        billing.consumePurchase(id);
    }

    @Override
    public void disconnect() {
        // Only asks the manager for queryPurchases2; no connection is closed here.
        billing.queryPurchases2();
    }

    @Override
    public void connect() {
        // Switches premium on globally and does not touch the manager.
        GameSettings.enablePremium();
    }

    @Override
    public void restorePurchases() {
        // The SKU query runs as the callback given to startServiceConnection, so it happens only
        // when the manager runs that callback.
        billing.startServiceConnection(new Runnable() {
            @Override
            public void run() {
                billing.querySkuDetails("inapp", billing.getInAppSkus());
            }
        });
    }

    @Override
    public void purchase(String productId) {
        billing.launchPurchaseFlow(productId, "inapp");
    }

    @Override
    public void addListener(BillingManager.BillingListener listener) {
        billing.setListener(listener);
    }

    @Override
    public boolean isAvailable() {
        // Reports only network reachability, not whether billing itself is set up.
        return NetworkUtils.isNetworkAvailable();
    }

    @Override
    public String getProductLabel() {
        return "N\\A";
    }

    @Override
    public String getPriceLabel() {
        return "N\\A";
    }

    @Override
    public String getTitleLabel() {
        return "N\\A";
    }

    @Override
    public String getDescriptionLabel() {
        return "N\\A";
    }

    @Override
    public String getCurrencyLabel() {
        return "N\\A";
    }

    @Override
    public String getStatusLabel() {
        return "N\\A";
    }

    @Override
    public String getExtraLabel() {
        return "N\\A";
    }

    @Override
    public String getFooterLabel() {
        return "N\\A";
    }

    @Override
    public int getRewardAmount() {
        // The same 15 as DefaultRewardConfig, kept as a separate literal here.
        return 15;
    }

    @Override
    public void grantCoins(int coins) {
        CounterStore.getInstance().add(coins);
    }
}
