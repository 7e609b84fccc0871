/*
 * Shows the full-screen shop as a dialog fragment and builds its content view in onCreateDialog.
 * It also creates a BillingPresenter over a BillingStoreImpl and BillingManager for the host
 * activity. Taps on rows pass a click throttle and go to the presenter, which calls back into the
 * view methods here to set prices, toggle the progress overlay and show result dialogs. Opening
 * fades the background in. Closing runs a return transition on the shop image: its start fades the
 * dialog out and its end dismisses the fragment. Outcomes reach the host through BillingEvents
 * when the activity implements it.
 */
package net.selvovex.squarez.shop.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.selvovex.transition.TransitionLauncher;
import net.selvovex.transition.TransitionReturn;
import net.selvovex.squarez.ui.BaseActivity;
import net.selvovex.core.ClickThrottle;
import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;
import net.selvovex.squarez.R;
import net.selvovex.squarez.ads.rewarded.view.RewardedActivity;
import net.selvovex.squarez.billing.BillingManager;
import net.selvovex.squarez.billing.contract.BillingApi;
import net.selvovex.squarez.billing.contract.BillingEvents;
import net.selvovex.squarez.billing.contract.billingimpl.BillingStoreImpl;
import net.selvovex.squarez.shop.billing.BillingPresenter;
import net.selvovex.squarez.ui.InfoDialog;

/**
 * Acts as the presenter's view. Every listener method finds its widget inside rootView, so
 * rootView must be inflated before the presenter's first callback.
 */
public class ShopDialog extends DialogFragment implements View.OnClickListener, BillingApi.BillingListener {

    /**
     * Created in setupPresenter during onCreateDialog. onClick assumes it is already set.
     */
    private BillingApi.BillingCallbacks presenter;

    /**
     * Inflated once in onCreateDialog. onCreateView, both fade animations and every view callback
     * look up widgets through it.
     */
    private View rootView;

    private View progressView;

    /**
     * Return transition built in onCreateView. Its end listener calls dismiss, so goBack is how
     * taps and close shut the shop.
     */
    private TransitionReturn imageAnimator;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.FullScreenDialogStyle);

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if ( getActivity() instanceof BaseActivity ) {
                    ((BaseActivity) getActivity()).onDialogDismissed();
                }
            }
        });

        // Inflated with a null parent because the AlertDialog, not a container, hosts this view.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shop, null);
        // The root itself is clickable, so a tap outside any row falls to the default branch in
        // onClick and closes the shop.
        rootView.setOnClickListener(this);
        rootView.findViewById(R.id.close_layout).setOnClickListener(this);
        builder.setView(rootView);
        // Back presses and outside touches do not cancel the dialog at the dialog level.
        builder.setCancelable(false);

        // Views must exist before the presenter, because startSetup writes price texts and toggles
        // progressView straight away.
        setUpViews();
        setupPresenter();

        Dialog dialog = builder.create();
        // Zero dim and a transparent window background leave rootView's animated color as the only
        // backdrop.
        dialog.getWindow().setDimAmount(0);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // MATCH_PARENT in both directions makes the window fill the screen.
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setWindowAnimations(R.style.FullScreenDialogStyle);
        dialog.getWindow().getAttributes().windowAnimations = R.style.FullScreenDialogStyle;
        dialog.getWindow().setNavigationBarColor(getResources().getColor(R.color.black));

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // DialogFragment builds the dialog before calling onCreateView, so rootView and the shop
        // image already exist here. savedInstanceState is passed to the transition builder.
        imageAnimator = TransitionLauncher.create(this)
                .setDurationMillis(450)
                .setTargetView( rootView.findViewById(R.id.shop_imageView) )
                .buildReturn(savedInstanceState);
        // The dialog fades out while the 450 ms transition runs. Only the transition's end
        // dismisses the fragment, so closing always waits for it to finish.
        imageAnimator.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                fadeOutDialog();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }
        });
        imageAnimator.listenForBack();
        fadeInBackground();
        // The visible content is the view given to the builder, not anything created here.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void fadeInBackground() {
        // ArgbEvaluator blends every channel, alpha included, between the two colors over the 550
        // ms of the animation.
        int colorFrom = Color.parseColor("#10263238");
        int colorTo = Color.parseColor("#F0263238");
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(550);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                rootView.setBackgroundColor((Integer) animator.getAnimatedValue());
            }

        });

        colorAnimation.start();

        // The close button starts invisible and fades in with the background. The end listener
        // sets its alpha to 1 once the fade ends.
        rootView.findViewById(R.id.close_layout).setAlpha(0);
        rootView.findViewById(R.id.close_layout).animate().withLayer().alpha(1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootView.findViewById(R.id.close_layout).setAlpha(1);
            }
        }).setDuration(550).start();
    }

    private void fadeOutDialog() {
        // A different pair of colors blended over 350 ms, which is shorter than the 450 ms return
        // transition.
        int colorFrom = Color.parseColor("#F0263238");
        int colorTo = Color.parseColor("#05263238");
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(350);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Any failure while applying a frame is logged and cancels the animation, so later
                // frames do not repeat it.
                try {
                    rootView.setBackgroundColor((Integer) animator.getAnimatedValue());
                } catch (Throwable t) {
                    Logger.logException(t, "onAnimationUpdate startFadeOutAnimation ShopDialog");
                    animator.cancel();
                }
            }

        });
        colorAnimation.start();

        // The shop content waits 200 ms and then fades over 300 ms, finishing at 500 ms. The close
        // button fades over 550 ms. Both are still running at 450 ms, when dismiss is called.
        rootView.findViewById(R.id.shopView).animate().withLayer().alpha(0).setStartDelay(200).setDuration(300).start();
        rootView.findViewById(R.id.close_layout).animate().withLayer().alpha(0).setDuration(550).start();
    }

    private void setUpViews() {
        // Kept in a field because showProgress and hideProgress use it on almost every presenter
        // callback.
        progressView = rootView.findViewById(R.id.progressView);

        ((TextView) rootView.findViewById(R.id.shopTitle_textView)).setTypeface(GameSettings.fontRegular);
        ((TextView) rootView.findViewById(R.id.buy10Squares_textView)).setTypeface(GameSettings.fontRegular);
        ((TextView) rootView.findViewById(R.id.buy10SquaresPrice_textView)).setTypeface(GameSettings.fontBold);
        ((TextView) rootView.findViewById(R.id.buy50Squares_textView)).setTypeface(GameSettings.fontRegular);
        ((TextView) rootView.findViewById(R.id.buy50SquaresPrice_textView)).setTypeface(GameSettings.fontBold);
        ((TextView) rootView.findViewById(R.id.buy100Squares_textView)).setTypeface(GameSettings.fontRegular);
        ((TextView) rootView.findViewById(R.id.buy100SquaresPrice_textView)).setTypeface(GameSettings.fontBold);
        ((TextView) rootView.findViewById(R.id.buy500Squares_textView)).setTypeface(GameSettings.fontRegular);
        ((TextView) rootView.findViewById(R.id.buy500SquaresPrice_textView)).setTypeface(GameSettings.fontBold);
        ((TextView) rootView.findViewById(R.id.buy1000Squares_textView)).setTypeface(GameSettings.fontRegular);
        ((TextView) rootView.findViewById(R.id.buy1000SquaresPrice_textView)).setTypeface(GameSettings.fontBold);
        ((TextView) rootView.findViewById(R.id.buy2500Squares_textView)).setTypeface(GameSettings.fontRegular);
        ((TextView) rootView.findViewById(R.id.buy2500SquaresPrice_textView)).setTypeface(GameSettings.fontBold);
        ((TextView) rootView.findViewById(R.id.buy5000Squares_textView)).setTypeface(GameSettings.fontRegular);
        ((TextView) rootView.findViewById(R.id.buy5000SquaresPrice_textView)).setTypeface(GameSettings.fontBold);
        ((TextView) rootView.findViewById(R.id.buyNoAdsSquares_textView)).setTypeface(GameSettings.fontRegular);
        ((TextView) rootView.findViewById(R.id.buyNoAdsSquaresPrice_textView)).setTypeface(GameSettings.fontBold);
        ((TextView) rootView.findViewById(R.id.watchVideo_textView)).setTypeface(GameSettings.fontRegular);
        ((TextView) rootView.findViewById(R.id.watchVideoPrice_textView)).setTypeface(GameSettings.fontBold);

        // Every row routes to onClick, which tells them apart by view id.
        rootView.findViewById(R.id.buy10Squares_layout).setOnClickListener(this);
        rootView.findViewById(R.id.buy50Squares_layout).setOnClickListener(this);
        rootView.findViewById(R.id.buy100Squares_layout).setOnClickListener(this);
        rootView.findViewById(R.id.buy500Squares_layout).setOnClickListener(this);
        rootView.findViewById(R.id.buy1000Squares_layout).setOnClickListener(this);
        rootView.findViewById(R.id.buy2500Squares_layout).setOnClickListener(this);
        rootView.findViewById(R.id.buy5000Squares_layout).setOnClickListener(this);
        rootView.findViewById(R.id.buyNoAdsSquares_layout).setOnClickListener(this);
        rootView.findViewById(R.id.watchVideo_layout).setOnClickListener(this);

    }

    private void setupPresenter() {
        // The presenter subscribes to the store in its constructor, so callbacks can arrive once
        // startSetup runs.
        presenter = new BillingPresenter(this, new BillingStoreImpl(new BillingManager(getActivity())));
        presenter.startSetup();
    }

    @Override
    public void onClick(View v) {
        // A blocked click is dropped entirely, including taps meant to close the shop.
        if ( !ClickThrottle.isClickBlocked() ) {
            switch (v.getId()) {
                case R.id.buy10Squares_layout:
                    presenter.buy10();
                    break;
                case R.id.buy50Squares_layout:
                    presenter.buy50();
                    break;
                case R.id.buy100Squares_layout:
                    presenter.buy100();
                    break;
                case R.id.buy500Squares_layout:
                    presenter.buy500();
                    break;
                case R.id.buy1000Squares_layout:
                    presenter.buy1000();
                    break;
                case R.id.buy2500Squares_layout:
                    presenter.buy2500();
                    break;
                case R.id.buy5000Squares_layout:
                    presenter.buy5000();
                    break;
                case R.id.buyNoAdsSquares_layout:
                    presenter.buyNoAds();
                    break;
                case R.id.watchVideo_layout:
                    presenter.watchVideo();
                    break;
                // Any other id, such as the root or close_layout, starts the return transition
                // that closes the shop.
                default:
                    imageAnimator.goBack();
                    break;
            }
        }
    }

    /**
     * Closes the same way as a background tap; the dismiss happens when the transition ends.
     */
    public void close() {
        imageAnimator.goBack();
    }

    /**
     * Each price setter replaces one price text. They are called first by startSetup with store
     * labels and again by onSkuDetailsLoaded with store prices.
     */
    @Override
    public void setBuy10Price(String price) {
        ((TextView) rootView.findViewById(R.id.buy10SquaresPrice_textView)).setText(price);
    }

    @Override
    public void setBuy50Price(String price) {
        ((TextView) rootView.findViewById(R.id.buy50SquaresPrice_textView)).setText(price);
    }

    @Override
    public void setBuy100Price(String price) {
        ((TextView) rootView.findViewById(R.id.buy100SquaresPrice_textView)).setText(price);
    }

    @Override
    public void setBuy500Price(String price) {
        ((TextView) rootView.findViewById(R.id.buy500SquaresPrice_textView)).setText(price);
    }

    @Override
    public void setBuy1000Price(String price) {
        ((TextView) rootView.findViewById(R.id.buy1000SquaresPrice_textView)).setText(price);
    }

    @Override
    public void setBuy2500Price(String price) {
        ((TextView) rootView.findViewById(R.id.buy2500SquaresPrice_textView)).setText(price);
    }

    @Override
    public void setBuy5000Price(String price) {
        ((TextView) rootView.findViewById(R.id.buy5000SquaresPrice_textView)).setText(price);
    }

    @Override
    public void setBuyNoAdsPrice(String price) {
        ((TextView) rootView.findViewById(R.id.buyNoAdsSquaresPrice_textView)).setText(price);
    }

    @Override
    public void showBillingNetworkError() {
        // The error dialog needs an AppCompatActivity host, but progress is hidden either way, so
        // the overlay clears even when no dialog is shown.
        if(getActivity() instanceof AppCompatActivity) {
            InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.error), getString(R.string.error_billing_network_error));
        }
        hideProgress();
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * The presenter checks this before showing setup errors. A detached fragment has a null
     * activity and counts as unavailable.
     */
    @Override
    public boolean isActivityUnavailable() {
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void showNoSkusError() {
        if(getActivity() instanceof AppCompatActivity) {
            InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.error), getString(R.string.error_no_skus));
        }
        hideProgress();
    }

    @Override
    public void showBillingUnavailableError() {
        if(getActivity() instanceof AppCompatActivity) {
            InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.error), getString(R.string.error_billing_unavailable));
        }
        hideProgress();
    }

    @Override
    public void showBillingDefaultError() {
        if(getActivity() instanceof AppCompatActivity) {
            InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.error), getString(R.string.error_billing_default));
        }
        hideProgress();
    }

    @Override
    public void showItemAlreadyBoughtError() {
        if(getActivity() instanceof AppCompatActivity) {
            InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.error), getString(R.string.error_billing_item_already_bought));
        }
        hideProgress();
    }

    @Override
    public void showItemNotAvailableError() {
        if(getActivity() instanceof AppCompatActivity) {
            InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.error), getString(R.string.error_billing_item_not_available));
        }
        hideProgress();
    }

    @Override
    public void showDeveloperError() {
        if(getActivity() instanceof AppCompatActivity) {
            InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.error), getString(R.string.error_billing_developer));
        }
        hideProgress();
        // Of the error messages, only the two developer ones also report to the host through
        // onBillingReady.
        notifyPurchaseFinished();
    }

    @Override
    public void showDeveloperErrorCode(int code) {
        if(getActivity() instanceof AppCompatActivity) {
            // The code is appended to the message text. For example, code 6 gives the developer
            // message followed by 6.
            InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.error), getString(R.string.error_billing_developer) + code);
        }
        hideProgress();
        notifyPurchaseFinished();
    }

    @Override
    public void showBought10Success() {
        if(getActivity() instanceof AppCompatActivity) {
            // The square count fills the string resource's format argument. The host is told
            // before progress is hidden.
            InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.congratulations), getString(R.string.billing_success_bought_squares, 10));
        }
        notifyPurchaseFinished();
        hideProgress();
    }

    @Override
    public void showBought50Success() {
        if(getActivity() instanceof AppCompatActivity) {
            InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.congratulations), getString(R.string.billing_success_bought_squares, 50));
        }
        notifyPurchaseFinished();
        hideProgress();
    }

    @Override
    public void showBought100Success() {
        if(getActivity() instanceof AppCompatActivity) {
            InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.congratulations), getString(R.string.billing_success_bought_squares, 100));
        }
        notifyPurchaseFinished();
        hideProgress();
    }

    @Override
    public void showBought500Success() {
        if(getActivity() instanceof AppCompatActivity) {
            InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.congratulations), getString(R.string.billing_success_bought_squares, 500));
        }
        notifyPurchaseFinished();
        hideProgress();
    }

    @Override
    public void showBought1000Success() {
        if(getActivity() instanceof AppCompatActivity) {
            InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.congratulations), getString(R.string.billing_success_bought_squares, 1000));
        }
        notifyPurchaseFinished();
        hideProgress();
    }

    @Override
    public void showBought2500Success() {
        if(getActivity() instanceof AppCompatActivity) {
            InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.congratulations), getString(R.string.billing_success_bought_squares, 2500));
        }
        notifyPurchaseFinished();
        hideProgress();
    }

    @Override
    public void showBought5000Success() {
        if(getActivity() instanceof AppCompatActivity) {
            InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.congratulations), getString(R.string.billing_success_bought_squares, 5000));
        }
        notifyPurchaseFinished();
        hideProgress();
    }

    @Override
    public void showNoAdsBought() {
        if(getActivity() instanceof AppCompatActivity) {
            InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.congratulations), getString(R.string.billing_success_bought_no_ads));
        }
        // A no-ads success reports to the host through onBillingError, not onBillingReady.
        notifyNoAdsFinished();
        hideProgress();
    }

    @Override
    public void openRewardedVideo() {
        // The rewarded video is launched from the host activity; this method leaves the shop
        // dialog open.
        RewardedActivity.launch( getActivity() );
    }

    private void notifyPurchaseFinished() {
        // No notification is sent when the host does not implement BillingEvents or the fragment
        // is detached, since instanceof is false for null.
        if(getActivity() instanceof BillingEvents) {
            ((BillingEvents) getActivity()).onBillingReady();
        }
    }

    private void notifyNoAdsFinished() {
        if(getActivity() instanceof BillingEvents) {
            ((BillingEvents) getActivity()).onBillingError();
        }
    }

    /**
     * Cancelling sends both host events, onBillingReady and then onBillingError.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyPurchaseFinished();
        notifyNoAdsFinished();
    }

    /**
     * Every dismissal sends both host events, in addition to any already sent by a purchase
     * result.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        notifyPurchaseFinished();
        notifyNoAdsFinished();
        // The fragment sets itself as the dialog's dismiss listener in place of the builder's one,
        // so the host is told here.
        if ( getActivity() instanceof BaseActivity ) {
            ((BaseActivity) getActivity()).onDialogDismissed();
        }
    }

    /**
     * Shows the reward amount as plain digits in the watch-video label.
     */
    @Override
    public void setWatchVideoCount(int rewardAmount) {
        ((TextView) rootView.findViewById(R.id.watchVideo_textView)).setText( String.valueOf(rewardAmount) );
    }

}
