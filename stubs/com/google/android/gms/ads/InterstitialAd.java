// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads, legacy interstitial,
// play-services-ads), whose ads only load through Google Play services on a device.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad: loads when a network is connected; shown, it closes at once.
 */
public final class InterstitialAd {

    private final Context context;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The stand-in serves one kind of ad, whatever the unit. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The real loadAd throws IllegalStateException when no ad unit ID is set; this one never
     * checks.
     */
    public void loadAd(AdRequest request) {
        final boolean connected = MobileAds.isConnected(context);
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                loaded = connected;
                if (adListener == null) {
                    return;
                }
                if (connected) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
