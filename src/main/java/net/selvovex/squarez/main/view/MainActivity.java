/*
 * Runs the main menu. onCreate inflates the layout, wires the seven menu views, and starts billing
 * setup and a silent sign-in. A posted splash animation moves the logo from the splash position
 * into its header spot and fades in the menu. Clicks pass a throttle and are then handled here or
 * handed to the presenter created in setUpViews, whose view side is the MainViewContract methods
 * below. The settings and about dialogs and the infinity mode activity receive the on-screen
 * center of the tapped view, and they use it as the origin of their circular reveal.
 */
package net.selvovex.squarez.main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.selvovex.core.ClickThrottle;
import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;
import net.selvovex.core.ShareUtils;
import net.selvovex.squarez.R;
import net.selvovex.squarez.billing.BillingManager;
import net.selvovex.squarez.customviews.circularreveal.animation.CircularReveal;
import net.selvovex.squarez.game.gameplay.infinitymode.view.InfinityModeGameActivity;
import net.selvovex.squarez.game.levelsmenu.view.LevelsMenuActivity;
import net.selvovex.squarez.main.MainContract;
import net.selvovex.squarez.main.about.view.AboutDialog;
import net.selvovex.squarez.main.presenter.StartupPresenter;
import net.selvovex.squarez.main.settings.view.SettingsDialog;
import net.selvovex.squarez.shop.ui.ShopDialog;
import net.selvovex.squarez.ui.GoogleGamesActivity;
import net.selvovex.squarez.ui.InfoDialog;
import net.selvovex.transition.TransitionPreparer;

public class MainActivity extends GoogleGamesActivity implements View.OnClickListener, MainContract.MainViewContract {

    private MainContract.MainPresenterContract presenter;

    private AppCompatImageView backgroundImageView, iconImageView, splashIconImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.logVerbose("onCreate MainActivity");
        super.onCreate(savedInstanceState);
        CircularReveal.overrideAnimationDurationScale();
        setContentView(R.layout.activity_main);
        setUpViews();
        // The completion callback is empty, so nothing here reacts to the silent sign-in
        // finishing.
        signInSilently(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    private void setUpViews() {
        // signInIfNeeded runs before the image view fields below are assigned. Anything it
        // triggers on this activity sees them as null.
        presenter = new StartupPresenter(this);
        presenter.signInIfNeeded();

        backgroundImageView = findViewById(R.id.background_imageView);
        iconImageView = findViewById(R.id.icon_imageView);
        splashIconImageView = findViewById(R.id.splashIcon_imageView);

        // Picasso loads both drawables asynchronously, so these calls come after the image view
        // fields are assigned.
        Picasso.with(this).load(R.drawable.bg_main_menu).into(backgroundImageView);
        Picasso.with(this).load(R.drawable.ic_logo_no_bg).into(iconImageView);

        ((TextView) findViewById(R.id.levelsModeUp_textView)).setTypeface(GameSettings.fontBold);
        ((TextView) findViewById(R.id.levelsModeDown_textView)).setTypeface(GameSettings.fontRegular);
        ((TextView) findViewById(R.id.infinityModeUp_textView)).setTypeface(GameSettings.fontBold);
        ((TextView) findViewById(R.id.infinityModeDown_textView)).setTypeface(GameSettings.fontRegular);
        ((TextView) findViewById(R.id.multiPlayerModeUp_textView)).setTypeface(GameSettings.fontBold);
        ((TextView) findViewById(R.id.multiPlayerModeDown_textView)).setTypeface(GameSettings.fontRegular);
        ((TextView) findViewById(R.id.shopModeUp_textView)).setTypeface(GameSettings.fontBold);
        ((TextView) findViewById(R.id.shopDown_textView)).setTypeface(GameSettings.fontRegular);

        findViewById(R.id.squareLevelsMode_layout).setOnClickListener(this);
        findViewById(R.id.squareInfinityMode_layout).setOnClickListener(this);
        findViewById(R.id.squareMultiPlayer_layout).setOnClickListener(this);
        findViewById(R.id.squareShop_layout).setOnClickListener(this);
        findViewById(R.id.like_imageView).setOnClickListener(this);
        findViewById(R.id.settings_imageView).setOnClickListener(this);
        findViewById(R.id.about_imageView).setOnClickListener(this);

        // BillingManager setup starts on each creation of the activity, and the manager instance
        // is not kept in a field.
        startLoader();

        splashIconImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                splashIconImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int startWidth = splashIconImageView.getMeasuredWidth();
                int startHeight = splashIconImageView.getMeasuredHeight();
            }
        });

        // Posting runs the splash animation on a later pass of the main message loop, after
        // onCreate returns, by which time the views are expected to be measured. animateSplashIcon
        // divides by the icon's width and height, so these must be non-zero for a finite scale.
        splashIconImageView.post(new Runnable() {
            @Override
            public void run() {
                animateSplashIcon();
            }
        });
    }

    @Override
    protected void onResume() {
        Logger.logVerbose("onResume MainActivity");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Logger.logVerbose("onPauseActivity MainActivity");
        super.onPause();
    }

    @Override
    public void markDestroyed() {
    }

    @Override
    public void onClick(View v) {
        // Clicks within 400 ms of the last accepted one are dropped. Every accepted click vibrates
        // before it is routed.
        if (ClickThrottle.allowClickAfter(400L)) {
            vibrateShort();
            // Shop, multiplayer and rating are handled in the activity itself, and the other four
            // buttons are delegated to the presenter.
            switch (v.getId()) {
                case R.id.squareLevelsMode_layout:
                    presenter.openLevelsMode();
                    break;
                case R.id.squareInfinityMode_layout:
                    presenter.openInfinity();
                    break;
                case R.id.squareShop_layout:
                    showShopDialog();
                    break;
                case R.id.squareMultiPlayer_layout:
                    showMultiplayerComingSoon();
                    break;
                case R.id.like_imageView:
                    rateApp();
                    break;
                case R.id.settings_imageView:
                    presenter.openSettings();
                    break;
                case R.id.about_imageView:
                    presenter.openAbout();
                    break;
            }
        }
    }

    @Override
    public void openLevelsMenu() {
        startActivity(new Intent(this, LevelsMenuActivity.class));
        // The new screen slides in from the right while this one leaves to the left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void openInfinityMode() {
        View v = findViewById(R.id.squareInfinityMode_layout);
        // getDrawingRect gives the view's own bounds, shifted by its scroll, and the offset moves
        // them into screen coordinates. For an unscrolled view at screen (100, 600) sized 300 by
        // 200, the center is cx = 250 and cy = 700.
        Rect viewRect = new Rect();
        int[] screenPos = new int[2];
        v.getDrawingRect(viewRect);
        v.getLocationOnScreen(screenPos);
        viewRect.offset(screenPos[0], screenPos[1]);

        int cx = viewRect.left + (v.getWidth() / 2);
        int cy = viewRect.top + (v.getHeight() / 2);

        startRevealActivity(cx, cy, new Intent(this, InfinityModeGameActivity.class));
        // Passing 0, 0 removes the window animation, so the started activity's reveal is the only
        // transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void showInfinityLocked() {
        InfoDialog.show(this, getString(R.string.main_infinity_mode), getString(R.string.main_infinity_locked_content));
    }

    @Override
    public void showMultiplayerComingSoon() {
        InfoDialog.show(this, getString(R.string.main_multiplayer), getString(R.string.main_cming_soon));
    }

    @Override
    public void showShopDialog() {
        ShopDialog shopDialog = new ShopDialog();

        // The shop icon bitmap and the source view are attached to the new dialog before show()
        // adds it under the "ShopDialog" tag.
        TransitionPreparer.create(this)
                .setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_shop))
                .setView(findViewById(R.id.shop_imageView))
                .prepare(shopDialog);

        shopDialog.show(getSupportFragmentManager(), "ShopDialog");
    }

    @Override
    public void showSettingsDialog() {
        // Uses the same screen-center calculation as openInfinityMode, for the settings icon, and
        // SettingsDialog uses the point as its reveal center.
        View v = findViewById(R.id.settings_imageView);
        Rect viewRect = new Rect();
        int[] screenPos = new int[2];
        v.getDrawingRect(viewRect);
        v.getLocationOnScreen(screenPos);
        viewRect.offset(screenPos[0], screenPos[1]);

        int cx = viewRect.left + (v.getWidth() / 2);
        int cy = viewRect.top + (v.getHeight() / 2);
        Logger.logVerbose("cx: " + cx + " cy: " + cy);

        SettingsDialog.show(getSupportFragmentManager(), cx, cy);
    }

    @Override
    public void rateApp() {
        ShareUtils.rateApp(this, getPackageName());
    }

    @Override
    public void showAboutDialog() {
        // The about dialog gets the center of the about icon in the same way.
        View v = findViewById(R.id.about_imageView);
        Rect viewRect = new Rect();
        int[] screenPos = new int[2];
        v.getDrawingRect(viewRect);
        v.getLocationOnScreen(screenPos);
        viewRect.offset(screenPos[0], screenPos[1]);

        int cx = viewRect.left + (v.getWidth() / 2);
        int cy = viewRect.top + (v.getHeight() / 2);
        Logger.logVerbose("cx: " + cx + " cy: " + cy);

        AboutDialog.show(getSupportFragmentManager(), cx, cy);
    }

    @Override
    public void handleSignIn() {
        // Starts the interactive sign-in flow of GoogleGamesActivity, as opposed to the silent
        // attempt made in onCreate.
        startSignInIntent();
    }

    public void startLoader() {
        new BillingManager(this).startSetup();
    }

    /**
     * Places the header icon exactly over the splash icon, then animates it back to its laid-out
     * place while the rest of the menu fades in.
     */
    public void animateSplashIcon() {
        iconImageView.setVisibility(View.VISIBLE);

        int[] location = new int[2];
        splashIconImageView.getLocationOnScreen(location);

        int startX = location[0];
        int startY = location[1];

        int startWidth = splashIconImageView.getMeasuredWidth();
        int startHeight = splashIconImageView.getHeight();

        int[] targetLocation = new int[2];
        iconImageView.getLocationOnScreen(targetLocation);

        // With a top-left pivot, the scaled icon's corner stays where the translation puts it, so
        // scale and offset can be computed separately.
        iconImageView.setPivotX(0);
        iconImageView.setPivotY(0);

        // For example, a 200 px splash icon at (440, 900) and a 100 px header icon at (40, 80)
        // give a scale of 2 and a translation of (400, 820). Both animate back to 1 and 0 over 400
        // ms.
        iconImageView.setScaleX((float) startWidth / iconImageView.getWidth());
        iconImageView.setScaleY((float) startHeight / iconImageView.getHeight());
        iconImageView.setTranslationX(startX - targetLocation[0]);
        iconImageView.setTranslationY(startY - targetLocation[1]);

        iconImageView.animate().withLayer()
                .setDuration(400L)
                .scaleX(1f).scaleY(1f)
                .translationX(0f).translationY(0f)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        // The splash icon is hidden at once, since the header icon is already drawn over it at the
        // same size and position.
        splashIconImageView.setVisibility(View.INVISIBLE);

        // The square and the button layout start fully transparent. They fade in over 350 ms after
        // a 200 ms delay, partway through the icon's move.
        findViewById(R.id.square).setAlpha(0f);
        findViewById(R.id.square).setVisibility(View.VISIBLE);
        findViewById(R.id.square).animate().withLayer()
                .setStartDelay(200)
                .alpha(1f)
                .setDuration(350)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The end listener sets full opacity again once the fade finishes.
                        findViewById(R.id.square).setAlpha(1f);
                    }
                })
                .start();

        findViewById(R.id.buttonsLayout).setAlpha(0f);
        findViewById(R.id.buttonsLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.buttonsLayout).animate().withLayer()
                .setStartDelay(200)
                .alpha(1f)
                .setDuration(350)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        findViewById(R.id.buttonsLayout).setAlpha(1f);
                    }
                })
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
}
