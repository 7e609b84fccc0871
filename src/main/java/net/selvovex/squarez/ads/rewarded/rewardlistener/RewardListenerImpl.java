/*
 * Turns rewarded-video SDK callbacks into RewardView calls and grants the payout through
 * DefaultRewardConfig. A load resets rewardGranted and plays the video. onRewarded then sets it
 * and adds coins unless watch-to-resume mode is on. When the video closes, the view is told about
 * success with the configured amount or about no reward. Once markDestroyed has been called, every
 * callback only logs.
 */
package net.selvovex.squarez.ads.rewarded.rewardlistener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;

import net.selvovex.core.Logger;
import net.selvovex.squarez.ads.rewarded.RewardedAds;
import net.selvovex.squarez.ads.rewarded.rewardconfig.DefaultRewardConfig;

public class RewardListenerImpl implements RewardedAds.RewardListener {
    private final RewardedAds.RewardView view;
    private final RewardedAds.RewardConfig config;
    /**
     * When true, a reward is recorded but no coins are added; the view reports the success to its
     * caller instead.
     */
    private boolean watchToResume;
    private boolean destroyed;
    /**
     * Set by onRewarded and read when the video closes. It is reset on each new load so that a
     * retry starts unrewarded.
     */
    private boolean rewardGranted;

    public RewardListenerImpl(final RewardedAds.RewardView view) {
        this.view = view;
        this.config = new DefaultRewardConfig();
    }

    @Override
    public void setWatchToResume(boolean watchToResume) {
        this.watchToResume = watchToResume;
    }

    @Override
    public void startLoading() {
        view.showLoading();
        view.loadAd();
    }

    @Override
    public void markDestroyed() {
        destroyed = true;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        rewardGranted = false;
        Logger.logVerbose("onRewardedVideoAdLoaded");
        if(destroyed) {

        } else {
            view.showRewardedVideo();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Logger.logVerbose("onRewardedVideoAdOpened");
        if(destroyed) {

        } else {

        }
    }

    @Override
    public void onRewardedVideoStarted() {
        Logger.logVerbose("onRewardedVideoStarted");
        if(destroyed) {

        } else {

        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Logger.logVerbose("onRewardedVideoAdClosed");
        if(destroyed) {

        } else {

            if(rewardGranted) {
                view.showRewardSuccess(config.getRewardAmount());
            } else {
                view.showNotRewarded();
            }
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Logger.logVerbose("onRewarded: " + rewardItem);
        if(destroyed) {

        } else {
            rewardGranted = true;
            if(!watchToResume) {

                config.grantReward();
            }
        }
    }


    @Override
    public void onRewardedVideoAdLeftApplication() {
        Logger.logVerbose("onRewardedVideoAdLeftApplication");
        if(destroyed) {

        } else {
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Logger.logVerbose("onRewardedVideoAdFailedToLoad: " + errorCode);
        if(destroyed) {

        } else {
            // Example: ERROR_CODE_NO_FILL shows the no-fill text. Any code other than network and
            // no-fill goes to showGeneralError with the raw number.
            switch (errorCode) {
                case AdRequest.ERROR_CODE_NETWORK_ERROR : {
                    view.showNoConnectionError();
                } break;
                case AdRequest.ERROR_CODE_NO_FILL : {
                    view.showNoFillError();
                } break;
                default: {
                    view.showGeneralError(errorCode);
                } break;
            }
        }
    }

}
