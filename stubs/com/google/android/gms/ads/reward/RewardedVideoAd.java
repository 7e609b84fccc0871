// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAd (Google Mobile Ads rewarded
// video, play-services-ads), whose ads only load through Google Play services on a device.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Obtained from MobileAds.getRewardedVideoAdInstance; its events go to the listener on the main
 * thread.
 */
public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    /**
     * No pause, resume or destroy here, unlike the SDK.
     */
    void show();
}
