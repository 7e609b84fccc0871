// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAdListener (Google Mobile Ads
// rewarded video, play-services-ads 11.x), whose ads only load through Google Play services on a
// device.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
