// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads, play-services-ads), whose
// ads only load through Google Play services on a device.
package com.google.android.gms.ads;

/**
 * Receives an ad's events on the main thread; every one is a no-op unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * The real AdListener also has onAdOpened and onAdClicked.
     */
    public void onAdClosed() {
    }
}
