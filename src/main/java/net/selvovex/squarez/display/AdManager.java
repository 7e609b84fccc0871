/*
 * Decides when an interstitial ad shows and keeps one loaded. countAction raises a counter;
 * shouldShowAd checks the counter, premium status and load state; showAd resets the counter and
 * shows the ad. Closing an ad requests the next one. The ad object exists only after the main
 * thread runs the constructor's posted task, so countAction and shouldShowAd check it for null.
 */
package net.selvovex.squarez.display;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import net.selvovex.core.GameSettings;
import net.selvovex.core.ResourceStrings;
import net.selvovex.squarez.R;

/**
 * Paces the interstitial: one is due after every ACTIONS_PER_AD counted actions, once loaded, and
 * never for a premium user.
 */
public class AdManager {

    private static final int ACTIONS_PER_AD = 5;

    private static AdManager instance;

    private InterstitialAd interstitialAd;
    /**
     * True from a load request until it succeeds or fails, so countAction does not send a second
     * request while one is pending.
     */
    private boolean loading;
    private int actionCount;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private AdManager() {
        // The splash creates this off the main thread; the ad is made and loaded on the main one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interstitialAd = new InterstitialAd(GameSettings.appContext);
                interstitialAd.setAdUnitId(ResourceStrings.getString(R.string.admob_interstitial_ad_unit));
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        loading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loading = false;
                    }

                    @Override
                    public void onAdClosed() {
                        loadAd();
                    }
                });
                loadAd();
            }
        });
    }

    /**
     * Counts one action; an ad that failed to load is requested again.
     */
    public void countAction() {
        actionCount++;
        if (interstitialAd != null && !interstitialAd.isLoaded() && !loading) {
            loadAd();
        }
    }

    public boolean shouldShowAd() {
        // Example: after five counted actions with a loaded ad, this is true. The counter keeps
        // rising while no ad is loaded, so the ad is due as soon as one arrives.
        return !GameSettings.isPremiumUser() && actionCount >= ACTIONS_PER_AD && interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * Call only after shouldShowAd returns true, since interstitialAd is null until the posted
     * task runs.
     */
    public void showAd() {
        actionCount = 0;
        interstitialAd.show();
    }

    private void loadAd() {
        if (!GameSettings.isPremiumUser()) {
            loading = true;
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
