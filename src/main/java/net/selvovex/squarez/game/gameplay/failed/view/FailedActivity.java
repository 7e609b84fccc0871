/*
 * Shows the level-failed screen: the failed square, the player's and the correct actions, the
 * total square count, and buttons for home, retry, shop or share, a rewarded video and buying a
 * pass. onCreate reads the launch extras, binds views, creates the FailedPresenter and starts the
 * enter transition on the square view. Clicks go to the presenter, which calls back into the
 * FailedView methods here. Each way out puts one boolean flag into resultIntent and runs the exit
 * transition, whose end calls finish, returning that intent with RESULT_OK. Infinity mode swaps
 * the power-up cards for a completed-squares count and turns the shop button into share.
 */
package net.selvovex.squarez.game.gameplay.failed.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.selvovex.transition.ActivityTransition;
import net.selvovex.transition.ActivityTransitionBuilder;
import net.selvovex.core.ClickThrottle;
import net.selvovex.core.ColorUtils;
import net.selvovex.core.GameSettings;
import net.selvovex.core.ShareUtils;
import net.selvovex.entities.pairs.ListPair;
import net.selvovex.entities.pairs.NamedFlag;
import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.R;
import net.selvovex.squarez.display.AdManager;
import net.selvovex.squarez.display.RuleDescriptions;
import net.selvovex.squarez.ads.rewarded.view.RewardedActivity;
import net.selvovex.squarez.billing.contract.BillingEvents;
import net.selvovex.squarez.customviews.squareviews.SquareView;
import net.selvovex.squarez.game.gameplay.failed.FailedContract;
import net.selvovex.squarez.game.gameplay.failed.presenter.FailedPresenter;
import net.selvovex.squarez.shop.ui.ShopDialog;
import net.selvovex.squarez.ui.BaseActivity;
import net.selvovex.squarez.ui.InfoDialog;
import net.selvovex.transition.TransitionPreparer;
import net.selvovex.vibration.VibrationHelper;

/**
 * Serves as the presenter's view and as a billing listener; fields are filled in readExtras and
 * bindViews before any animation or presenter call reads them.
 */
public class FailedActivity extends BaseActivity implements View.OnClickListener, BillingEvents, FailedContract.FailedView {

    /**
     * Comes from the SQUARE_ENTITY extra; bound to squareView and used to build both action lists.
     */
    private ISquareEntity square;

    private TextView correctActionsListText;
    private TextView yourActionsListText;
    private View bottomLayout;
    private ImageView backgroundImageView;
    private int backgroundImageId;

    private View yourActionsCardView;
    private View correctActionsCardView;
    private View buttonsLayout;
    private TextView gameOverText;

    /**
     * From IS_INFINITY_MODE; it picks the layout in bindViews, the shop button's role in onClick
     * and the bottom bar's visibility in both animations.
     */
    private boolean infinityMode;
    /**
     * Kept as the raw extra string and shown as is; shareResult reads it back from its text view.
     */
    private String squaresCompleted;

    /**
     * Holds the flag naming the chosen exit; created once in onCreate and handed to setResult in
     * finish, so every exit path writes into the same instance.
     */
    private Intent resultIntent;
    private ActivityTransition transition;
    private TextView totalSquaresText;

    private TextView yourActionsText;
    private TextView correctActionsText;

    private FailedContract.Presenter presenter;
    private SquareView squareView;
    private View powerUpLayout;
    private View totalSquaresLayout;
    private TextView plusOneSquareText;
    private TextView gainedSquaresText;
    private TextView squaresCompletedText;
    private TextView squaresCompletedValueText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failed);
        // Zero resources turn off the default window animation, leaving only the custom transition
        // visible.
        overridePendingTransition(0,0);
        // Order matters: bindViews needs infinityMode and the background id from the extras, and
        // initSquareView and the presenter need bound views.
        readExtras();
        bindViews();
        initSquareView();

        // Created before initTransition so the enter listener can call onEnterAnimationStart on
        // it.
        presenter = new FailedPresenter(this);
        presenter.onViewCreated();

        initTransition(savedInstanceState);

        // Records one action with AdManager; shouldShowAd is checked later, when the enter
        // animation ends.
        AdManager.getInstance().countAction();

        resultIntent = new Intent();

        // Slides the panels out as the exit starts and finishes only when it ends, so setResult in
        // finish runs after the exit animation.
        transition.setExitListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animateExit();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
    }

    /**
     * Builds the enter transition from the launching intent, with squareView as the animated view
     * and a 650 ms duration.
     */
    private void initTransition(Bundle savedInstanceState) {
        transition = ActivityTransitionBuilder.from(getIntent())
                .duration(650)
                .listener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Lists and counts are filled as the enter animation starts, while the
                        // cards are still below their places.
                        presenter.onEnterAnimationStart();
                        animateEnter();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // An ad, when due, appears only after the enter animation has finished.
                        if(AdManager.getInstance().shouldShowAd())
                            AdManager.getInstance().showAd();
                    }
                })
                .view(squareView)
                .start(savedInstanceState);
    }

    private final Animator.AnimatorListener dismissListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (plusOneSquareText != null) {
                plusOneSquareText.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Slides each panel up from one background-image height below its place, so with a 900 px
     * image each starts 900 px lower. Start offsets of 150 to 250 ms and durations of 350 to 450
     * ms stagger them, and fillAfter keeps the final position. The cards hidden in bindViews
     * become visible just as their animation starts.
     */
    private void animateEnter() {
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, backgroundImageView.getHeight(), 0);
        translateAnimation2.setDuration(450);
        translateAnimation2.setStartOffset(150);
        translateAnimation2.setFillAfter(true);
        yourActionsCardView.setVisibility(View.VISIBLE);
        yourActionsCardView.startAnimation(translateAnimation2);

        TranslateAnimation translateAnimation4 = new TranslateAnimation(0, 0, backgroundImageView.getHeight(), 0);
        translateAnimation4.setDuration(450);
        translateAnimation4.setStartOffset(150);
        translateAnimation4.setFillAfter(true);
        correctActionsCardView.setVisibility(View.VISIBLE);
        correctActionsCardView.startAnimation(translateAnimation4);

        // The title fades in instead of sliding.
        gameOverText.setAlpha(0f);
        gameOverText.setVisibility(View.VISIBLE);
        gameOverText.animate().alpha(1f).setStartDelay(200).setDuration(400).start();

        TranslateAnimation translateAnimation5 = new TranslateAnimation(0, 0, backgroundImageView.getHeight(), 0);
        translateAnimation5.setDuration(400);
        translateAnimation5.setStartOffset(200);
        translateAnimation5.setFillAfter(true);
        buttonsLayout.setVisibility(View.VISIBLE);
        buttonsLayout.startAnimation(translateAnimation5);

        TranslateAnimation translateAnimation7 = new TranslateAnimation(0, 0, backgroundImageView.getHeight(), 0);
        translateAnimation7.setDuration(350);
        translateAnimation7.setStartOffset(250);
        translateAnimation7.setFillAfter(true);
        // The bottom bar is visible only in infinity mode; otherwise it is GONE, though the
        // animation is still started on it.
        bottomLayout.setVisibility(infinityMode ? View.VISIBLE : View.GONE);
        bottomLayout.startAnimation(translateAnimation7);

        TranslateAnimation translateAnimation8 = new TranslateAnimation(0, 0, backgroundImageView.getHeight(), 0);
        translateAnimation8.setDuration(350);
        translateAnimation8.setStartOffset(250);
        translateAnimation8.setFillAfter(true);
        totalSquaresLayout.setVisibility(View.VISIBLE);
        totalSquaresLayout.startAnimation(translateAnimation8);
    }

    /**
     * Reverse of animateEnter: every panel slides down by the background height in 200 to 250 ms
     * with no offset, and the title fades out in 150 ms, all while the exit transition runs.
     */
    private void animateExit() {
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, 0, backgroundImageView.getHeight());
        translateAnimation2.setDuration(250);
        translateAnimation2.setFillAfter(true);
        yourActionsCardView.setVisibility(View.VISIBLE);
        yourActionsCardView.startAnimation(translateAnimation2);

        TranslateAnimation translateAnimation4 = new TranslateAnimation(0, 0, 0, backgroundImageView.getHeight());
        translateAnimation4.setDuration(250);
        translateAnimation4.setFillAfter(true);
        correctActionsCardView.setVisibility(View.VISIBLE);
        correctActionsCardView.startAnimation(translateAnimation4);

        gameOverText.setAlpha(1f);
        gameOverText.setVisibility(View.VISIBLE);
        gameOverText.animate().alpha(0f).setDuration(150).start();

        TranslateAnimation translateAnimation5 = new TranslateAnimation(0, 0, 0, backgroundImageView.getHeight());
        translateAnimation5.setDuration(200);
        translateAnimation5.setFillAfter(true);
        buttonsLayout.setVisibility(View.VISIBLE);
        buttonsLayout.startAnimation(translateAnimation5);

        TranslateAnimation translateAnimation7 = new TranslateAnimation(0, 0, 0, backgroundImageView.getHeight());
        translateAnimation7.setDuration(200);
        translateAnimation7.setFillAfter(true);
        bottomLayout.setVisibility(infinityMode ? View.VISIBLE : View.GONE);
        bottomLayout.startAnimation(translateAnimation7);

        TranslateAnimation translateAnimation8 = new TranslateAnimation(0, 0, 0, backgroundImageView.getHeight());
        translateAnimation8.setDuration(200);
        translateAnimation8.setFillAfter(true);
        totalSquaresLayout.setVisibility(View.VISIBLE);
        totalSquaresLayout.startAnimation(translateAnimation8);
    }

    /**
     * getExtras is dereferenced directly, so the launch intent must carry a bundle; a missing
     * IS_INFINITY_MODE reads as false and a missing BACKGROUND_IMAGE as 0.
     */
    private void readExtras() {
        square = (ISquareEntity) getIntent().getExtras().getSerializable("SQUARE_ENTITY");
        backgroundImageId = getIntent().getExtras().getInt("BACKGROUND_IMAGE");
        infinityMode = getIntent().getExtras().getBoolean("IS_INFINITY_MODE");
        squaresCompleted = getIntent().getExtras().getString("SQUARES_COMPLETED");
    }

    private void bindViews() {
        backgroundImageView = (ImageView) findViewById(R.id.background_imageView);
        // Picasso loads the resource asynchronously into the background view.
        Picasso.with(this).load(backgroundImageId).into(backgroundImageView);
        squareView = (SquareView) findViewById(R.id.square);
        totalSquaresText = (TextView) findViewById(R.id.totalSquares_textView);
        totalSquaresText.setTypeface(GameSettings.fontBold);
        plusOneSquareText = (TextView) findViewById(R.id.plusOneSquare_textView);
        plusOneSquareText.setTypeface(GameSettings.fontBold);
        totalSquaresLayout = findViewById(R.id.totalSquares_layout);
        yourActionsListText = (TextView) findViewById(R.id.yourActionsList_textView);
        yourActionsListText.setTypeface(GameSettings.fontRegular);
        // Lets a long action list scroll inside its text view.
        yourActionsListText.setMovementMethod(new ScrollingMovementMethod());
        correctActionsListText = (TextView) findViewById(R.id.correctActionsList_textView);
        correctActionsListText.setTypeface(GameSettings.fontRegular);
        correctActionsListText.setMovementMethod(new ScrollingMovementMethod());

        yourActionsText = (TextView) findViewById(R.id.yourActions_textView);
        yourActionsText.setTypeface(GameSettings.fontRegular);
        correctActionsText = (TextView) findViewById(R.id.correctActions_textView);
        correctActionsText.setTypeface(GameSettings.fontRegular);

        gameOverText = (TextView) findViewById(R.id.gameOver_textView);
        gameOverText.setTypeface(GameSettings.fontRegular);

        yourActionsCardView = findViewById(R.id.yourActions_cardView);
        // INVISIBLE rather than GONE, so the cards keep their layout space and animateEnter
        // reveals them in place.
        yourActionsCardView.setVisibility(View.INVISIBLE);
        correctActionsCardView = findViewById(R.id.correctActions_cardView);
        correctActionsCardView.setVisibility(View.INVISIBLE);

        buttonsLayout = findViewById(R.id.buttonsLayout);

        powerUpLayout = findViewById(R.id.powerUpLayout);
        findViewById(R.id.powerUpWatchVideo_cardView).setOnClickListener(this);
        findViewById(R.id.powerUpPassLevel_cardView).setOnClickListener(this);
        findViewById(R.id.home_fab).setOnClickListener(this);
        findViewById(R.id.restart_fab).setOnClickListener(this);
        findViewById(R.id.shop_fab).setOnClickListener(this);
        gainedSquaresText = (TextView) findViewById(R.id.textView3);
        gainedSquaresText.setTypeface(GameSettings.fontBold);
        ((TextView) findViewById(R.id.textView1)).setTypeface(GameSettings.fontBold);
        ((TextView) findViewById(R.id.textView4)).setTypeface(GameSettings.fontBold);

        bottomLayout = findViewById(R.id.bottomLayout);
        squaresCompletedValueText = (TextView) findViewById(R.id.squaresCompletedValue_textView);
        squaresCompletedValueText.setTypeface(GameSettings.fontBold);
        squaresCompletedText = (TextView) findViewById(R.id.squaresCompletedText_textView);
        squaresCompletedText.setTypeface(GameSettings.fontBold);


        // Infinity mode hides the power-up cards while keeping their space and shows the completed
        // count. It also recolours the shop button with the accent colour and a share icon,
        // matching onClick, which routes that button to sharing.
        if (infinityMode) {
            powerUpLayout.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            squaresCompletedValueText.setText(squaresCompleted);
            findViewById(R.id.squaresCompleted_layout).setVisibility(View.VISIBLE);

            ((FloatingActionButton) findViewById(R.id.shop_fab)).setBackgroundTintList(ColorStateList.valueOf(ColorUtils.colorAccent));
            ((FloatingActionButton) findViewById(R.id.shop_fab)).setImageResource(R.drawable.ic_share_white_24dp);
        } else {
            // Normal mode shows the watch-video and pass-level cards and removes the
            // completed-count rows.
            findViewById(R.id.squaresCompleted_layout).setVisibility(View.GONE);
            powerUpLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }

    }

    private void initSquareView() {
        squareView.bindEntity(square, -1L);
    }

    @Override
    public void showActionLists() {
        StringBuilder correctActionsString = new StringBuilder();

        // Each label ends with a newline, so the text ends with one too.
        ListPair listPair = RuleDescriptions.describeSquare(square.getRule(), square.getActions());
        for (NamedFlag namedFlag : listPair.correctItems) {
            correctActionsString.append(namedFlag.label).append("\n");
        }
        correctActionsListText.setText(correctActionsString.toString());

        StringBuilder yourActionsString = new StringBuilder();
        for (NamedFlag action : listPair.playerItems) {
            yourActionsString.append(action.label).append("\n");
        }
        yourActionsListText.setText(yourActionsString.toString());
    }

    @Override
    public void onBackPressed() {
        // Back behaves like home: it sets HOME_CLICKED and runs the exit transition instead of
        // calling super, so the result is delivered through finish.
        if (GameSettings.isVibrationEnabled()) {
            VibrationHelper.vibrateShort();
        }

        resultIntent.putExtra("HOME_CLICKED", true);
        transition.exit(this);
    }

    @Override
    public void markDestroyed() {
        transition = null;
    }

    @Override
    public void onClick(View view) {
       // Clicks pass only when ClickThrottle.allowClickAfter(200L) returns true, which filters
       // rapid repeat taps.
       if (ClickThrottle.allowClickAfter(200L)) {

            if (GameSettings.isVibrationEnabled()) {
                VibrationHelper.vibrateShort();
            }

            switch (view.getId()) {
                case R.id.home_fab:
                    presenter.onHomeClicked();
                    break;
                case R.id.restart_fab:
                    presenter.onRetryClicked();
                    break;
                case R.id.shop_fab:
                    // One button, two roles: share in infinity mode, shop otherwise, matching the
                    // icon set in bindViews.
                    if(infinityMode) {
                        presenter.onShareClicked();
                    } else {
                        presenter.onShopClicked();
                    }
                    break;
                case R.id.powerUpWatchVideo_cardView:
                    presenter.onWatchVideoClicked();
                    break;
                case R.id.powerUpPassLevel_cardView:
                    presenter.onPassLevelClicked();
                    break;
            }


        }
    }

    @Override
    public boolean isInfinityMode() {
        return infinityMode;
    }

    @Override
    public void shareResult() {
        // Shares a capture of the whole background layout, with text built from the completed
        // count shown on screen.
        ShareUtils.shareImage(this, getString(R.string.failed_share, squaresCompletedValueText.getText().toString()),ShareUtils.captureView(findViewById(R.id.background_layout)));
    }

    @Override
    public void finish() {
        // Every exit returns RESULT_OK; the caller tells the choices apart by the flag
        // resultIntent carries.
        setResult(Activity.RESULT_OK, resultIntent);
        super.finish();
    }

    @Override
    public void goHome() {
        // goHome, retry, passLevel and resumeAfterAd differ only in the flag they set before the
        // exit transition.
        resultIntent.putExtra("HOME_CLICKED", true);
        transition.exit(FailedActivity.this);
    }

    @Override
    public void retry() {
        resultIntent.putExtra("RETRY_CLICKED", true);
        transition.exit(FailedActivity.this);
    }

    @Override
    public void passLevel() {
        resultIntent.putExtra("PASS_LEVEL_CLICKED", true);
        transition.exit(FailedActivity.this);
    }

    @Override
    public void showNotEnoughSquares(int needed) {
        // The Runnable opens the shop through the presenter; null is passed as the other callback.
        InfoDialog.show(FailedActivity.this, getString(R.string.not_enough_squares), getString(R.string.not_need_squares_complete_level, needed), getString(R.string.button_buy), getString(R.string.close), true,  new Runnable() {
            @Override
            public void run() {
                presenter.onShopClicked();
            }
        }, null);
    }

    @Override
    public void showShopDialog() {
        ShopDialog shopDialog = new ShopDialog();
        // Prepared with the shop icon bitmap and the shop button's view before show, so the dialog
        // has its transition data when it opens.
        TransitionPreparer.create(this)
                .setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_shop))
                .setView(findViewById(R.id.shop_fab))
                .prepare(shopDialog);
        shopDialog.show(getSupportFragmentManager(), "ShopDialog");
    }

    @Override
    public void onBillingReady() {
        // Both billing callbacks only refresh the total square count.
        presenter.onBillingChanged();
    }

    @Override
    public void onBillingError() {
        presenter.onBillingChanged();
    }

    @Override
    public void showGainedSquares(int amount) {
        gainedSquaresText.setText(String.valueOf(amount));
    }

    @Override
    public void showRewardedAd() {
        // The rewarded screen's outcome comes back through onActivityResult.
        RewardedActivity.launchToResume(FailedActivity.this);
    }

    @Override
    public void resumeAfterAd() {
        resultIntent.putExtra("RESUME_AFTER_WATCH_AD", true);
        transition.exit(FailedActivity.this);
    }

    @Override
    public void showTotalSquares(int value) {
        totalSquaresText.setText(String.valueOf(value));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result of the rewarded ad screen
        if (requestCode == 1127) {
            handleRewardResult(resultCode, intent);
        }
    }

    private void handleRewardResult(int resultCode, Intent intent) {
        // Resumes only on RESULT_OK with a non-null intent and IS_SUCCESS_REWARDED true; any other
        // outcome leaves this screen open.
        if (intent != null && resultCode == Activity.RESULT_OK && intent.getBooleanExtra("IS_SUCCESS_REWARDED", false)) {
            presenter.onResumeAfterAd();
        }
    }

}
