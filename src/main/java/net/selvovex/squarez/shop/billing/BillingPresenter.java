/*
 * Connects the shop screen to the billing store. The view calls startSetup and the buy and watch
 * methods. The presenter checks availability and asks the store to buy. The store then calls back
 * through onPurchasesLoaded, onConsumeFinished, onSkuDetailsLoaded and the error hooks. Loaded
 * purchases are cached so that a consume result, which carries only a token, can be matched to its
 * SKU and turned into a coin grant and a success message. Progress is shown before each store
 * request and hidden again by the callbacks.
 */
package net.selvovex.squarez.shop.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;
import net.selvovex.squarez.billing.BillingManager;
import net.selvovex.squarez.billing.contract.BillingApi;

/**
 * Serves as both the view's command interface and the store's listener, so one instance links the
 * two directions of the flow.
 */
public class BillingPresenter implements BillingApi.BillingCallbacks, BillingManager.BillingListener {

    private final BillingApi.BillingStore billing;

    private final BillingApi.BillingListener view;
    /**
     * Holds the latest purchase list from onPurchasesLoaded and is replaced whole on each load.
     * onConsumeFinished reads it to map a token to its SKU. Both methods are synchronized on this
     * instance, so the list is not replaced during a lookup.
     */
    private final List<Purchase> purchases;
    /**
     * Millisecond timestamp against which purchase updates closer than 500 ms are held back. A
     * value of zero or below lets an update through unconditionally.
     */
    private long lastPurchaseUpdate;

    public BillingPresenter(BillingApi.BillingListener view, BillingApi.BillingStore billingStore) {
        this.view = view;
        this.billing = billingStore;
        billing.addListener(this);

        purchases = new ArrayList<>();
    }

    @Override
    public void startSetup() {
        Logger.logVerbose("setup");

        // Reloads existing purchases. The result arrives later through onPurchasesLoaded.
        billing.restorePurchases();
        view.showProgress();
        // Sets the first text of each price slot from a store label. onSkuDetailsLoaded later
        // replaces each slot whose SKU it receives, and slots it does not receive keep these
        // texts.
        view.setBuy10Price(billing.getProductLabel());
        view.setBuy50Price(billing.getPriceLabel());
        view.setBuy100Price(billing.getTitleLabel());
        view.setBuy500Price(billing.getDescriptionLabel());
        view.setBuy1000Price(billing.getCurrencyLabel());
        view.setBuy2500Price(billing.getStatusLabel());
        view.setBuy5000Price(billing.getExtraLabel());
        view.setBuyNoAdsPrice(billing.getFooterLabel());
        view.hideProgress();

        // The reward amount is written into the watch-video row label.
        view.setWatchVideoCount( billing.getRewardAmount() );

    }


    /**
     * Returns true after showing the network error when billing is unavailable, so callers
     * continue only on false. The dialog's error method also hides progress.
     */
    private boolean handleUnavailable() {
        if(!billing.isAvailable()) {
            view.showBillingNetworkError();
            return true;
        }
        return false;
    }

    @Override
    public void buy10() {
        // Each buy method runs the same guard and then requests its fixed product id. The coin
        // amount is attached only later, in onConsumeFinished.
        if ( !handleUnavailable() ) purchase( "net.selvovex.squarez.buy10" );
    }

    @Override
    public void buy50() {
        if ( !handleUnavailable() ) purchase( "net.selvovex.squarez.buy50" );
    }

    @Override
    public void buy100() {
        if ( !handleUnavailable() ) purchase( "net.selvovex.squarez.buy100" );
    }

    @Override
    public void buy500() {
        if ( !handleUnavailable() ) purchase( "net.selvovex.squarez.buy500" );
    }

    @Override
    public void buy1000() {
        if ( !handleUnavailable() ) purchase( "net.selvovex.squarez.buy1000" );
    }

    @Override
    public void buy2500() {
        if ( !handleUnavailable() ) purchase( "net.selvovex.squarez.buy2500" );
    }

    @Override
    public void buy5000() {
        if ( !handleUnavailable() ) purchase( "net.selvovex.squarez.buy5000" );
    }

    @Override
    public void buyNoAds() {
        if ( !handleUnavailable() ) {
            // Premium users are stopped before any request and see the already-bought message
            // instead.
            if(GameSettings.isPremiumUser()) {
                view.showItemAlreadyBoughtError();
            } else {
                purchase( "net.selvovex.squarez.buynoads" );
            }
        }
    }

    @Override
    public void watchVideo() {
        // Goes straight to the view with no availability check, since rewarded video does not pass
        // through the billing store.
        view.openRewardedVideo();
    }

    /**
     * Progress goes up before the request. It comes down again in onPurchasesLoaded,
     * onPurchaseCancelled, onPurchaseFlowFailed or the view's error messages.
     */
    private void purchase(String sku) {
        view.showProgress();
        billing.purchase( sku );
    }

    @Override
    public void onSetupSuccess() {
        Logger.logVerbose("onBillingClientSetupFinished");
    }

    @Override
    public void onBillingError(int code) {
        Logger.logVerbose("onBillingClientSetupError: " + code);
        // No message is shown when the host activity is gone or finishing, because the dialogs
        // need a live activity.
        if(!view.isActivityUnavailable()) {
            // Code 3 shows the unavailable message, code 0 the no-products message, and any other
            // code the generic billing error.
            switch (code) {
                case 3:
                    view.showBillingUnavailableError();
                    break;
                case 0:
                    view.showNoSkusError();
                    break;
                default:
                    view.showBillingDefaultError();
                    break;
            }

        }
    }

    @Override
    public synchronized void onConsumeFinished(String token, int result) {
        Logger.logVerbose("onConsumeFinished: " + token + ", result: " + result);
        // Grants only for a zero result with a non-empty cache and available billing. Otherwise
        // the call only logs and leaves progress as it was.
        if (result == 0 && purchases != null && purchases.size() != 0 && billing.isAvailable() ) {

            // Recovers the SKU by matching the consumed token against the cache. For example, a
            // token from a buy100 purchase grants 100 coins and shows the 100 success. The no-ads
            // SKU has no case here, so consuming it grants nothing.
            for (Purchase purchase : purchases) {
                if ( purchase.getPurchaseToken().equals( token )) {
                    switch(purchase.getSku()) {
                        case "net.selvovex.squarez.buy10":
                            billing.grantCoins(10);
                            view.showBought10Success();
                            break;
                        case "net.selvovex.squarez.buy50":
                            billing.grantCoins(50);
                            view.showBought50Success();
                            break;
                        case "net.selvovex.squarez.buy100":
                            billing.grantCoins(100);
                            view.showBought100Success();
                            break;
                        case "net.selvovex.squarez.buy500":
                            billing.grantCoins(500);
                            view.showBought500Success();
                            break;
                        case "net.selvovex.squarez.buy1000":
                            billing.grantCoins(1000);
                            view.showBought1000Success();
                            break;
                        case "net.selvovex.squarez.buy2500":
                            billing.grantCoins(2500);
                            view.showBought2500Success();
                            break;
                        case "net.selvovex.squarez.buy5000":
                            billing.grantCoins(5000);
                            view.showBought5000Success();
                            break;
                    }
                }
            }

            view.hideProgress();

        }
    }


    @Override
    public synchronized void onPurchasesLoaded(List<Purchase> purchases) {


        Logger.logVerbose("onPurchasesUpdated: " +
                ( (System.currentTimeMillis() - lastPurchaseUpdate < 500 ) + " " + lastPurchaseUpdate + " " + purchases ) );

        // The cache is refilled before the checks below, so onConsumeFinished sees this update
        // even when the 500 ms window skips processing it.
        this.purchases.clear();
        this.purchases.addAll( purchases );

        view.hideProgress();

        // Processes the list only when it is non-empty and either no earlier time is recorded or
        // at least 500 ms have passed. For example, with lastPurchaseUpdate at 1000 and now at
        // 1300, the list is cached but not acted on.
        if ( purchases != null && purchases.size() != 0 && (lastPurchaseUpdate <= 0 || System.currentTimeMillis() - lastPurchaseUpdate >= 500 )  ) {
            // For coin SKUs the purchase token goes to the store through setProductId. The coins
            // themselves are granted in onConsumeFinished, not here.
            for ( Purchase purchase : purchases ) {
                switch( purchase.getSku() ){
                    case "net.selvovex.squarez.buy10":
                        billing.setProductId(purchase.getPurchaseToken());
                        break;
                    case "net.selvovex.squarez.buy50":
                        billing.setProductId(purchase.getPurchaseToken());
                        break;
                    case "net.selvovex.squarez.buy100":
                        billing.setProductId(purchase.getPurchaseToken());
                        break;
                    case "net.selvovex.squarez.buy500":
                        billing.setProductId(purchase.getPurchaseToken());
                        break;
                    case "net.selvovex.squarez.buy1000":
                        billing.setProductId(purchase.getPurchaseToken());
                        break;
                    case "net.selvovex.squarez.buy2500":
                        billing.setProductId(purchase.getPurchaseToken());
                        break;
                    case "net.selvovex.squarez.buy5000":
                        billing.setProductId(purchase.getPurchaseToken());
                        break;
                    // No-ads is acted on only while the user is not yet premium, so a repeated
                    // update does not show the success again.
                    case "net.selvovex.squarez.buynoads":
                        if(!GameSettings.isPremiumUser()) {
                            billing.connect();
                            view.showNoAdsBought();
                        }
                        break;
                }
            }

            view.hideProgress();

        } else {
            Logger.logVerbose("onPurchasesUpdated: " + (System.currentTimeMillis() - lastPurchaseUpdate < 500) );
            if(billing.isAvailable() && GameSettings.isPremiumUser()){
                GameSettings.disablePremium();
            }
        }
    }

    @Override
    public void onPurchaseFlowFailed(int code) {
        // Codes 1 and 2 only hide progress, and code 3 also shows the unavailable message. Codes
        // 4, 5 and 7, and any other code, show a message whose view method hides progress itself.
        // Code 6, for example, appends 6 to the developer message.
        switch (code) {
            case 1:
                view.hideProgress();
                break;
            case 2:
                view.hideProgress();
                break;
            case 3:
                view.hideProgress();
                view.showBillingUnavailableError();
                break;
            case 4:
                view.showItemNotAvailableError();
                break;
            case 5:
                view.showDeveloperError();
                break;
            case 7:
                view.showItemAlreadyBoughtError();
                break;
            default:
                view.showDeveloperErrorCode(code);
                break;
        }
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList) {
        Logger.logVerbose( "onSkuQuerySuccess: " + skuDetailsList);
        // Each SKU updates only its own price slot. Unknown SKUs are ignored.
        for (SkuDetails skuDetails : skuDetailsList) {

            switch (skuDetails.getSku()) {

                case "net.selvovex.squarez.buy10":
                    view.setBuy10Price(skuDetails.getPrice());
                    break;
                case "net.selvovex.squarez.buy50":
                    view.setBuy50Price(skuDetails.getPrice());
                    break;
                case "net.selvovex.squarez.buy100":
                    view.setBuy100Price(skuDetails.getPrice());
                    break;
                case "net.selvovex.squarez.buy500":
                    view.setBuy500Price(skuDetails.getPrice());
                    break;
                case "net.selvovex.squarez.buy1000":
                    view.setBuy1000Price(skuDetails.getPrice());
                    break;
                case "net.selvovex.squarez.buy2500":
                    view.setBuy2500Price(skuDetails.getPrice());
                    break;
                case "net.selvovex.squarez.buy5000":
                    view.setBuy5000Price(skuDetails.getPrice());
                    break;
                case "net.selvovex.squarez.buynoads":
                    view.setBuyNoAdsPrice(skuDetails.getPrice());
                    break;

            }

        }

        view.hideProgress();
        // Disconnects from the store once every received price has been applied and progress is
        // hidden.
        billing.disconnect();
    }

    @Override
    public void onPurchaseCancelled() {
        view.hideProgress();
    }

}
