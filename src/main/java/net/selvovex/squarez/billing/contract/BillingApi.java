package net.selvovex.squarez.billing.contract;

import net.selvovex.squarez.billing.BillingManager;

/**
 * Contracts for the billing screen: view updates, user and lifecycle callbacks, and the store that
 * talks to billing.
 */
public interface BillingApi {

    /**
     * Progress, error and product-detail notifications pushed to the billing UI.
     */
    interface BillingView {
        void onSetupStarted();
        boolean isSetupDone();
        void onSetupFinished();
        void onPurchaseStarted();
        void onPurchaseFinished();
        void onConsumeStarted();
        void onConsumeFinished();
        void onQueryStarted();
        void onQueryFinished();
        void onRestoreStarted();
        void onRestoreFinished();
        void onSkuStarted();
        void onSkuFinished();
        void onFlowStarted();
        void onFlowFinished();
        void onErrorHandled();
        void onCompleted();
        void onProductAvailable(final String productId);
        void onErrorCode(final int errorCode);
        void onErrorMessage(final String errorMessage);
        void onProductRemoved(final String productId);
        void onStatusCode(final int statusCode);
        void onTokenReceived(final String token);
        void onOrderIdReceived(final String orderId);
        void onSkuReceived(String sku);
        void onTitleReceived(String title);
        void onDescriptionReceived(String description);
        void onRetry();
        void onCancel();
    }


    /**
     * Lifecycle and button events forwarded from the billing UI.
     */
    interface BillingCallbacks {
        void onCreate();
        void onResume();
        void onPause();
        void onDestroy();
        void onBuyClicked();
        void onRestoreClicked();
        void onRetryClicked();
        void onCancelClicked();
        void onPurchaseSucceeded();
        void onPurchaseFailed();
    }


    /**
     * Access to billing, product labels and coin crediting.
     */
    interface BillingStore {

        void setProductId(String id);

        void disconnect();

        void connect();

        void restorePurchases();

        boolean isAvailable();

        String getProductLabel();

        String getPriceLabel();

        String getTitleLabel();

        String getDescriptionLabel();

        String getCurrencyLabel();

        String getStatusLabel();

        String getExtraLabel();

        String getFooterLabel();

        /**
         * Coins granted per purchase; the caller passes it to grantCoins, which does not read it
         * itself.
         */
        int getRewardAmount();

        void grantCoins(int coins);

        void purchase(String productId);

        void addListener(BillingManager.BillingListener listener);

    }




}
