/*
 * Groups the three roles of a rewarded video. RewardConfig decides and grants the payout,
 * RewardView is the screen the listener drives, and RewardListener receives the ad SDK callbacks,
 * can be muted through Destroyable, and starts loading.
 */
package net.selvovex.squarez.ads.rewarded;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import net.selvovex.squarez.Destroyable;

public interface RewardedAds {

    interface RewardConfig {
        void grantReward();
        int getRewardAmount();
    }

    interface RewardView {
        void loadAd();

        void showNoConnectionError();

        void showNoFillError();

        void showLoading();

        void showRewardedVideo();

        void showRewardSuccess(int coinRewarded);

        void showNotRewarded();

        void showGeneralError(final int errorCode);

    }

    interface RewardListener extends RewardedVideoAdListener, Destroyable {

        void setWatchToResume(final boolean watchToResume);

        void startLoading();
    }
}
