// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads, legacy interstitial,
// play-services-ads), whose ads only load through Google Play services on a device.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad: loads when a network is connected; shown, it opens and closes at once.
 */
public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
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
                    adListener.onAdOpened();
                    adListener.onAdClosed();
                }
            }
        });
    }
}
