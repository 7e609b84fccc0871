// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads, play-services-ads), whose
// ads only load through Google Play services on a device.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Ads here load whenever a network is connected (else they fail with ERROR_CODE_NETWORK_ERROR)
 * and show at once; their listeners are called on the main thread, as the SDK calls them.
 */
public final class MobileAds {

    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new Rewarded(context.getApplicationContext());
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private static final class Rewarded implements RewardedVideoAd {

        private final Context context;
        private RewardedVideoAdListener listener;
        private boolean loaded;

        Rewarded(Context context) {
            this.context = context;
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            // The ad unit id and request are ignored, so connectivity alone decides the outcome,
            // unlike the SDK, which fetches an ad for that unit from its servers.
            final boolean connected = isConnected(context);
            post(new Runnable() {
                @Override
                public void run() {
                    loaded = connected;
                    if (listener == null) {
                        return;
                    }
                    if (connected) {
                        listener.onRewardedVideoAdLoaded();
                    } else {
                        listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                    }
                }
            });
        }

        /**
         * Plays the loaded video to its end: opened, started, rewarded, closed. Without a loaded
         * video it does nothing.
         */
        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                    // The reward comes without the type and amount the SDK's RewardItem reports,
                    // and it is given even though no video plays.
                    listener.onRewarded(new RewardItem() {
                    });
                    listener.onRewardedVideoAdClosed();
                }
            });
        }
    }
}
