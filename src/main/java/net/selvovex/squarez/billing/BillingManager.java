/*
 * Wraps the Play Billing client for one Activity. The constructor only builds the client;
 * startSetup connects and then loads owned purchases. Every later request goes through
 * executeServiceRequest, which runs it at once while isConnected holds, or reconnects first and
 * runs it on success. Purchases from a purchase flow or from a full query both pass through
 * onPurchasesUpdated and handlePurchase, which unlock premium for the no-ads SKU and collect them
 * into the shared purchases list handed to the listener. Results reach the caller only through the
 * optional BillingListener, so while none is set they are dropped.
 */
package net.selvovex.squarez.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to
 * it through BillingClient and caches temporary states/data if needed
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "Android BillingManager";

    private BillingClient billingClient;

    private BillingListener listener;

    /**
     * Set only by the setup callback on an OK response and cleared on disconnect; it decides
     * whether executeServiceRequest runs a request directly or reconnects first.
     */
    private boolean isConnected;

    /**
     * Holds the last setup response code, which is -1 until the first setup attempt finishes; it
     * is forwarded to onBillingError when setup fails.
     */
    private int billingResponseCode = -1;

    /**
     * Holds the purchases the listener receives in onPurchasesLoaded; a full query clears it
     * first, while purchase-flow updates append to what is already held.
     */
    private final List<Purchase> purchases = new ArrayList<>();

    private final Activity activity;

    /**
     * Holds tokens already sent for consumption and is created lazily on the first consumePurchase
     * call; nothing in this class removes entries, so consumption of each token is requested at
     * most once per manager instance.
     */
    private Set<String> pendingConsumeTokens;

    /**
     * Receives every billing outcome; each call into it is skipped while no listener is set.
     */
    public interface BillingListener {
        /**
         * Gets failed setup codes, non-OK purchase update codes, and 0 when a SKU details query
         * fails or returns no details.
         */
        abstract void onBillingError(int responseCode);

        abstract void onPurchaseFlowFailed(int responseCode);

        abstract void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList);

        abstract void onPurchasesLoaded(List<Purchase> purchaseList);

        abstract void onSetupSuccess();
        abstract void onPurchaseCancelled();
        /**
         * Receives the token and the library's response code for every consume attempt, successful
         * or not.
         */
        abstract void onConsumeFinished(String purchaseToken, int result);
    }

    /**
     * Only builds the client, with this object as its purchase-update listener; no connection is
     * made until startSetup or another request runs.
     */
    public BillingManager(Activity activity) {

        Logger.logVerbose(TAG, "Creating Billing client.");
        this.activity = activity;
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();

        Logger.logVerbose(TAG, "Starting setup.");

    }

    public void setListener(BillingListener listener) {
        this.listener = listener;
    }

    /**
     * On success, onSetupSuccess fires before the purchase query, so the listener sees setup
     * complete before onPurchasesLoaded; on failure only onBillingError fires.
     */
    public void startSetup() {
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                // Notifying the listener that billing client is ready
                if (listener != null) {
                    listener.onSetupSuccess();
                }
                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Logger.logVerbose(TAG, "Setup successful. Querying inventory.");
                queryPurchases2();
            }
        });
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchasez) {
        // On OK every purchase goes through handlePurchase, and the listener then gets the whole
        // accumulated list, not just the new entries.
        if (responseCode == BillingClient.BillingResponse.OK) {
            for (Purchase purchase : purchasez) {
                handlePurchase(purchase);
            }
            if(listener != null){
                listener.onPurchasesLoaded(purchases);
            }
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            if(listener != null){
                listener.onPurchaseCancelled();
            }
        } else {
            // Any other code, including an error from a launched flow, is passed unchanged to
            // onBillingError.
            if(listener != null){
                listener.onBillingError(responseCode);
            }
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + responseCode);
        }

    }

    /**
     * Start a purchase flow
     */
    public void launchPurchaseFlow(final String sku, @BillingClient.SkuType final String skuType) {
        // A null old-SKU list makes this a plain purchase rather than a subscription replacement.
        launchUpgradeFlow(sku, null, skuType);
    }

    /**
     * Start a purchase or subscription replace flow
     */
    public void launchUpgradeFlow(final String sku, final ArrayList<String> oldSkus,
                                  @BillingClient.SkuType final String skuType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                Logger.logVerbose(TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null));
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSku(sku)
                        .setType(skuType)
                        .setOldSkus(oldSkus)
                        .build();

                // Only an immediate launch failure is reported here; the outcome of a launched
                // flow arrives later through onPurchasesUpdated.
                final int responseCode = billingClient.launchBillingFlow(activity, purchaseParams);
                if (responseCode != BillingClient.BillingResponse.OK) {
                    if(listener != null){
                        listener.onPurchaseFlowFailed(responseCode);
                    }
                }
            }
        });
    }

    /**
     * Requests details for SKUs of one type, for example getInAppSkus with the in-app type;
     * results come back asynchronously through onSkuDetailsLoaded or onBillingError.
     */
    public void querySkuDetails(@BillingClient.SkuType final String skuType, final List<String> skuList) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(skuType);
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {

                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        // Exceptions raised here, including those from listener code, are caught
                        // and logged so they do not escape into the billing library's callback.
                        try {
                            if (responseCode != BillingClient.BillingResponse.OK) {
                                Logger.logVerbose("Unsuccessful query for type: . Error code: " + responseCode);
                                if(listener != null){
                                    listener.onBillingError(0);
                                }
                            } else if (skuDetailsList != null
                                    && skuDetailsList.size() > 0) {
                                Logger.logVerbose("Successful query " + skuDetailsList);
                                if(listener != null){
                                    listener.onSkuDetailsLoaded(skuDetailsList);
                                }

                            } else {
                                // A successful response with a null or empty list is reported as
                                // an error with code 0, the same as a failed query.
                                Logger.logVerbose("Successful query but no skuDetails");
                                if(listener != null){
                                    listener.onBillingError(0);
                                }
                            }
                        }catch (Throwable exception){
                            Logger.logException(exception, "querySkuDetailsAsync");
                        }
                    }
                });
            }
        });
    }

    /**
     * Consumes the purchase with the given token, unless it is already scheduled to be consumed
     *
     * @param token Purchase token to be consumed
     */
    public void consumePurchase(final String token) {
        // The first call creates the set and skips the contains check, since the new set would be
        // empty anyway.
        if(pendingConsumeTokens == null){
            pendingConsumeTokens = new HashSet<>();
        }else if(pendingConsumeTokens.contains(token)){
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        // The token is recorded before the request runs, so a repeat call is skipped both while
        // the first is pending and after it has finished.
        pendingConsumeTokens.add(token);

        final ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(final int responseCode, final String purchaseToken) {

                if(listener != null){
                    listener.onConsumeFinished(purchaseToken, responseCode);
                }
            }
        };

        // If the client is disconnected, this reconnects first; when reconnection fails the
        // consume never runs, but the token stays recorded, so later calls with it are still
        // skipped.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                billingClient.consumeAsync(token, consumeListener);
            }
        });
    }


    /**
     * Unlocks premium when the SKU is the no-ads product, checking isPremiumUser first so
     * enablePremium runs only when needed; every purchase, whatever its SKU, is then added to
     * purchases.
     */
    private void handlePurchase(Purchase purchase) {

        if(purchase.getSku().equals("net.selvovex.squarez.buynoads")){
            if(!GameSettings.isPremiumUser()) {
                GameSettings.enablePremium();
            }
        }

        Logger.logVerbose(TAG, "Got a verified purchase: " + purchase);

        purchases.add(purchase);
    }

    /**
     * Handle a result from querying of purchases and report an updated list to the listener
     */
    private void processPurchaseQuery(Purchase.PurchasesResult result) {


        // A non-OK result leaves purchases and the listener untouched, so the last delivered list
        // stays as it was.
        if (billingClient == null || result.getResponseCode() != BillingClient.BillingResponse.OK) {
            Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode() + ") was bad - quitting");
            return;
        }

        Logger.logVerbose(TAG, "Query inventory was successful.");

        // Clearing first makes a full query replace the held list instead of duplicating known
        // purchases; routing through onPurchasesUpdated reuses the premium unlock and the listener
        // notification.
        purchases.clear();
        onPurchasesUpdated(BillingClient.BillingResponse.OK, result.getPurchasesList());
    }

    /**
     * Checks if subscriptions are supported for current client
     */
    public boolean areSubscriptionsSupported2() {
        // Makes a synchronous check against the client; queryPurchases2 calls it once the
        // connection is up.
        final int responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (responseCode != BillingClient.BillingResponse.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponse.OK;
    }

    /**
     * Query purchases across various use cases and deliver the result in a formalized way through
     * a listener
     */
    public void queryPurchases2() {
        // Queries in-app purchases and then, when supported, subscriptions, merging both into one
        // result.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms");
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported2()) {
                    Purchase.PurchasesResult subscriptionResult
                            = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    Log.i(TAG, "Querying purchases and subscriptions elapsed time: " + (System.currentTimeMillis() - time) + "ms");
                    Log.i(TAG, "Querying subscriptions result code: "
                            + subscriptionResult.getResponseCode()
                            + " res: " + subscriptionResult.getPurchasesList().size());

                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                        // Subscription purchases are appended into the in-app result's own list,
                        // so processPurchaseQuery sees both kinds together. The merged result
                        // still carries the in-app response code, which alone decides whether the
                        // list is used.
                        purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    } else {
                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w(TAG, "queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
                }

                // Even a failed in-app query is passed on; processPurchaseQuery discards it after
                // checking its response code.
                processPurchaseQuery(purchasesResult);
            }
        });
    }

    /**
     * onReady runs only when setup returns OK, and it may be null.
     */
    public void startServiceConnection(final Runnable onReady) {
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                Logger.logVerbose(TAG, "Setup finished. Response code: " + billingResponseCode);
                BillingManager.this.billingResponseCode = billingResponseCode;
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    isConnected = true;

                    if (onReady != null) {
                        onReady.run();
                    }

                } else {
                    // On a failed setup the queued request is dropped and only the error is
                    // reported; nothing retries it.
                    if(listener != null){
                        listener.onBillingError(BillingManager.this.billingResponseCode);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only clears the flag; the next executeServiceRequest triggers a fresh
                // startConnection.
                isConnected = false;
            }
        });
    }

    /**
     * If a connection to Google Play is available, run the runnable. Otherwise, try to connect
     * to Google Play and queue this runnable for running upon connection completing.
     *
     * @param runnable Context runnable to run when the Google Play connection is available.
     */
    private void executeServiceRequest(Runnable runnable) {
        // Each request made while disconnected starts its own connection attempt, so two such
        // requests both call startServiceConnection.
        if (isConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * Builds a new list on every call; it includes the no-ads SKU that handlePurchase checks for.
     */
    public List<String> getInAppSkus(){
        List<String> inAppSkus = new ArrayList<>();
        inAppSkus.add("net.selvovex.squarez.buy10");
        inAppSkus.add("net.selvovex.squarez.buy50");
        inAppSkus.add("net.selvovex.squarez.buy100");
        inAppSkus.add("net.selvovex.squarez.buy500");
        inAppSkus.add("net.selvovex.squarez.buy1000");
        inAppSkus.add("net.selvovex.squarez.buy2500");
        inAppSkus.add("net.selvovex.squarez.buy5000");
        inAppSkus.add("net.selvovex.squarez.buynoads");
        return inAppSkus;
    }
}
