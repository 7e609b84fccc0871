/*
 * Declares the contract between the billing screen and the purchase backend. BillingListener is
 * the screen side: it receives a price string for each coin pack and for ad removal, plus
 * progress, error and purchase-success notices. BillingCallbacks carries the user's actions, and
 * BillingStore is the backend side, with purchase, restore, reward and labelling operations.
 */
package net.selvovex.squarez.billing.contract;

import net.selvovex.squarez.billing.BillingManager;

public interface BillingApi {

    interface BillingListener {
        void setBuy10Price(String price);
        void setBuy50Price(String price);
        void setBuy100Price(String price);
        void setBuy500Price(String price);
        void setBuy1000Price(String price);
        void setBuy2500Price(String price);
        void setBuy5000Price(String price);
        void setBuyNoAdsPrice(String price);
        /**
         * Receives an int amount, the same kind of value that BillingStore.getRewardAmount
         * supplies.
         */
        void setWatchVideoCount(int rewardAmount);
        void showProgress();
        void hideProgress();
        boolean isActivityUnavailable();
        void showBillingNetworkError();
        void showNoSkusError();
        void showBillingUnavailableError();
        void showBillingDefaultError();
        void showItemAlreadyBoughtError();
        void showItemNotAvailableError();
        void showDeveloperError();
        /**
         * Unlike the fixed-text error methods above, this one takes a raw numeric code.
         */
        void showDeveloperErrorCode(int code);
        void showBought10Success();
        void showBought50Success();
        void showBought100Success();
        void showBought500Success();
        void showBought1000Success();
        void showBought2500Success();
        void showBought5000Success();
        void showNoAdsBought();
        void openRewardedVideo();
    }


    interface BillingCallbacks {
        void startSetup();
        void buy10();
        void buy50();
        void buy100();
        void buy500();
        void buy1000();
        void buy2500();
        void buy5000();
        void buyNoAds();
        void watchVideo();
    }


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

        int getRewardAmount();

        void grantCoins(int coins);

        void purchase(String productId);

        /**
         * Takes BillingManager's own listener type, not the BillingListener declared above.
         */
        void addListener(BillingManager.BillingListener listener);

    }




}
