/*
 * Hosts one rewarded-video session. onCreate creates a RewardListenerImpl that drives this
 * activity through the RewardView methods, attaches it to the Mobile Ads rewarded video instance,
 * and starts loading at once. A successful load plays the video; after it closes, the activity
 * either reports the result or offers another try through InfoDialog. In watch-to-resume mode a
 * granted reward sets IS_SUCCESS_REWARDED in the result and finishes immediately, and the listener
 * adds no coins. Every exit goes through finish(), which mutes the listener and returns RESULT_OK
 * with the shared result intent.
 */
package net.selvovex.squarez.ads.rewarded.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import net.selvovex.core.Logger;
import net.selvovex.squarez.Destroyable;
import net.selvovex.squarez.R;
import net.selvovex.squarez.ads.rewarded.RewardedAds;
import net.selvovex.squarez.ads.rewarded.rewardlistener.RewardListenerImpl;
import net.selvovex.squarez.ui.InfoDialog;

public class RewardedActivity extends AppCompatActivity implements RewardedAds.RewardView, Destroyable {

    private TextView titleView;
    private View loadingLayout;
    private RewardedVideoAd rewardedAd;
    private RewardedAds.RewardListener listener;
    private boolean watchToResume;
    /**
     * Created once and sent as the result by every finish(). It carries IS_SUCCESS_REWARDED only
     * after a rewarded watch-to-resume session.
     */
    private final Intent resultIntent = new Intent();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rewarded);

        listener = new RewardListenerImpl(this);

        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(listener);

        bindViews();

        // Loading starts before the resume flag is handed over; the listener reads that flag only
        // in onRewarded.
        listener.startLoading();

        // A missing intent or extra keeps the default false, which is the coin-granting mode.
        if(getIntent() != null) {
            if(getIntent().getBooleanExtra("IS_WATCH_TO_RESUME", false)) {
                watchToResume = true;
            }
        }

        listener.setWatchToResume(watchToResume);
    }

    private void bindViews() {

        loadingLayout = findViewById(R.id.loadingLayout);
        titleView = findViewById(R.id.title_textView);
    }

    @Override
    public void loadAd() {
        // The builder is finished with build() before the request is passed on; a successful load then
        // plays the video automatically through the listener.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("B5A22FD0B0CF98A738A0DD6CFD510B3B")
                .addTestDevice("6541B18F211C556BEA8DC23804B472EC")
                .addTestDevice("E1EA2B820546E44778F0B73BA512B1DA")
                .addTestDevice("97CA0B1A39CB653BBA3165554427315A")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        // The ad unit id comes from string resources, and the outcome arrives through the listener
        // set in onCreate.
        rewardedAd.loadAd(getString(R.string.admob_rewarded_ad_unit), request);
    }

    @Override
    public void showNoConnectionError() {
        titleView.setText(R.string.internet_connexion_error_try_again);
    }

    @Override
    public void showNoFillError() {
        titleView.setText(R.string.internet_connexion_error_no_fill);
    }

    @Override
    public void showGeneralError(int errorCode) {
        // The numeric error code is formatted into the general error text.
        titleView.setText(getString(R.string.internet_connexion_error_general, errorCode));
    }

    @Override
    public void showLoading() {
        Logger.logVerbose("showLoadingDialog");
        loadingLayout.setVisibility(View.VISIBLE);
        titleView.setText(R.string.video_is_loading);
    }

    @Override
    public void showRewardedVideo() {
        Logger.logVerbose("showRewardedVideo");
        // The listener calls this only after a successful load while it is not yet marked
        // destroyed.
        rewardedAd.show();
    }

    @Override
    public void showRewardSuccess(int coinRewarded) {
        Logger.logVerbose("showSuccessRewarded: " + coinRewarded);
        // In resume mode the flag must be written before finish(), because finish() sends
        // resultIntent as it stands.
        if(watchToResume) {
            resultIntent.putExtra("IS_SUCCESS_REWARDED", true);
            finish();
        } else {
            // Otherwise the user is offered another video. The first Runnable reloads through
            // loadAd without showing the loading state again, and the second closes the activity.
            InfoDialog.show(
                    this,
                    getString(R.string.rewarded_watch_again_title, coinRewarded),
                    getString(R.string.rewarded_watch_again_content),
                    getString(R.string.yes),
                    getString(R.string.no),
                    false,
                    new Runnable() {
                        @Override
                        public void run() {
                            loadAd();
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
        }

    }

    @Override
    public void showNotRewarded() {
        // The loading state is shown before the retry prompt, so the screen already reads as
        // loading if the first Runnable reloads.
        showLoading();
        InfoDialog.show(
                RewardedActivity.this,
                getString(R.string.not_rewarded_title),
                getString(R.string.not_rewarded_content),
                getString(R.string.yes),
                getString(R.string.no),
                false,
                new Runnable() {
                    @Override
                    public void run() {
                        loadAd();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back is routed through finish() so the listener is muted and a result is still set.
        finish();
    }

    @Override
    public void finish() {
        // Muting the listener first stops late ad callbacks from updating this screen or showing
        // another video after it closes.
        markDestroyed();
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void markDestroyed() {
        listener.markDestroyed();
    }

    public static void launchToResume(final Activity activity) {
        final Intent intent = new Intent(activity, RewardedActivity.class);
        intent.putExtra("IS_WATCH_TO_RESUME", true);
        // Both launchers share request code 1127; only the IS_WATCH_TO_RESUME extra tells the
        // modes apart.
        activity.startActivityForResult(intent, 1127);
    }

    public static void launch(final Activity activity) {
        // Without the extra, onCreate leaves watchToResume false and the listener adds the reward
        // as coins.
        final Intent intent = new Intent(activity, RewardedActivity.class);
        activity.startActivityForResult(intent, 1127);
    }
}
