// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing Library 1.x), which
// is not served here and only reaches the Play Store on a device.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Talks to an in-memory store kept for the running application. Connecting succeeds; the store
 * sells nothing and the user owns nothing, and a purchase flow ends cancelled by the user, until a
 * test's own call ({@link #addTestProduct}, {@link #setTestPurchaseResult}) says otherwise. A
 * bought product is owned until it is consumed. Listeners are called on the main thread.
 */
public class BillingClient {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    /** The application the store below belongs to; another application starts with an empty one. */
    private static Context application;
    /** In-app products on sale, sku to price. */
    private static final Map<String, String> products = new LinkedHashMap<>();
    /** Bought and not consumed, in-app only. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static int purchaseResult = BillingResponse.USER_CANCELED;

    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        bind(context);
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Stand-in only, for tests: the store sells the in-app product sku at price from now on.
     */
    public static void addTestProduct(Context context, String sku, String price) {
        bind(context);
        products.put(sku, price);
    }

    /**
     * Stand-in only, for tests: how the user ends every purchase flow from now on; OK buys the
     * product.
     */
    public static void setTestPurchaseResult(Context context, @BillingResponse int responseCode) {
        bind(context);
        purchaseResult = responseCode;
    }

    private static void bind(Context context) {
        Context app = context.getApplicationContext();
        if (app != application) {
            application = app;
            products.clear();
            owned.clear();
            purchaseResult = BillingResponse.USER_CANCELED;
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Connection always succeeds and never drops, so onBillingServiceDisconnected is never called,
     * unlike a real client bound to the Play Store service.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        connected = true;
        post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public @BillingResponse int isFeatureSupported(String feature) {
        if (!connected) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        // Support is fixed here: only subscriptions give OK. A real client asks the installed Play
        // Store.
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponse.OK : BillingResponse.FEATURE_NOT_SUPPORTED;
    }

    /**
     * Returns at once whether the flow could start; how it ended goes to the PurchasesUpdatedListener.
     */
    public @BillingResponse int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        final String sku = params.getSku();
        // Subscriptions always give ITEM_UNAVAILABLE here, whereas the real store can sell them.
        if (!SkuType.INAPP.equals(params.getSkuType()) || !products.containsKey(sku)) {
            return BillingResponse.ITEM_UNAVAILABLE;
        }
        if (findOwned(sku, null) != null) {
            return BillingResponse.ITEM_ALREADY_OWNED;
        }
        // The outcome comes at once from the test setting and no purchase screen is shown, unlike
        // the real flow, where the user decides.
        final int result = purchaseResult;
        List<Purchase> bought = null;
        if (result == BillingResponse.OK) {
            Purchase purchase = new Purchase(sku, UUID.randomUUID().toString());
            owned.add(purchase);
            bought = new ArrayList<>();
            bought.add(purchase);
        }
        final List<Purchase> purchases = bought;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, purchases);
            }
        });
        return BillingResponse.OK;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        if (!connected) {
            post(new Runnable() {
                @Override
                public void run() {
                    responseListener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null);
                }
            });
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        // A lookup of subscription skus gives an empty list with OK here.
        if (SkuType.INAPP.equals(params.getSkuType())) {
            for (String sku : params.getSkusList()) {
                if (products.containsKey(sku)) {
                    details.add(new SkuDetails(sku, products.get(sku)));
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(BillingResponse.OK, details);
            }
        });
    }

    /**
     * The purchase with that token is no longer owned once consumed.
     */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        final int result;
        Purchase purchase = findOwned(null, purchaseToken);
        if (!connected) {
            result = BillingResponse.SERVICE_DISCONNECTED;
        } else if (purchase == null) {
            result = BillingResponse.ITEM_NOT_OWNED;
        } else {
            owned.remove(purchase);
            result = BillingResponse.OK;
        }
        post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(result, purchaseToken);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        List<Purchase> purchases = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            purchases.addAll(owned);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
    }

    private static Purchase findOwned(String sku, String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getSku().equals(sku) || purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    public static final class Builder {

        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // The real build() throws IllegalArgumentException for a null context or listener;
            // this one accepts both.
            return new BillingClient(context, listener);
        }
    }
}
