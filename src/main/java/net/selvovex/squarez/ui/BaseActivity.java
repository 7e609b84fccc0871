package net.selvovex.squarez.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;
import net.selvovex.squarez.Destroyable;
import net.selvovex.squarez.R;
import net.selvovex.vibration.VibrationHelper;

/**
 * Base screen that reveals its background in a circle from coordinates passed in intent extras,
 * and shrinks it back to the same point on back press.
 */
public abstract class BaseActivity extends AppCompatActivity implements Destroyable {
    public boolean destroyed;


    /**
     * Stays -1 when no reveal ran, and animateHide then just finishes.
     */
    private int revealX = -1;
    private int revealY = -1;
    protected View backgroundLayout;
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature throws once content has been added, so a failure is logged and the
        // screen keeps its normal window.
        try {
            //Full screen
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Throwable t) {
            Logger.logException(t, "Exception in BaseActivity while requesting full screen");
        }

        // Kept so setUpReveal can tell a first launch from a recreation, for example after rotation.
        this.savedState = savedInstanceState;
    }

    /**
     * Must run after the content view is set, because setUpReveal looks up R.id.background_layout.
     */
    public void prepareReveal() {
        setUpReveal();
    }

    @Override
    protected void onDestroy() {
        markDestroyed();
        super.onDestroy();

    }


    @Override
    public void markDestroyed() {
        destroyed = true;
    }

    private void setUpReveal() {
        Intent intent = getIntent();
        backgroundLayout = findViewById(R.id.background_layout);


        // Circular reveal needs Lollipop. Without both extras the layout is simply shown.
        if (savedState == null &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                intent.hasExtra("EXTRA_CIRCULAR_REVEAL_X") &&
                intent.hasExtra("EXTRA_CIRCULAR_REVEAL_Y")) {

            // Hidden until the reveal starts, so the full view does not flash before animating.
            backgroundLayout.setVisibility(View.INVISIBLE);
            revealX = intent.getIntExtra("EXTRA_CIRCULAR_REVEAL_X", 0);
            revealY = intent.getIntExtra("EXTRA_CIRCULAR_REVEAL_Y", 0);

            // Only run the animation if we're coming from the parent activity, not if
            // we're recreated automatically by the window manager (e.g., device rotation)
            ViewTreeObserver viewTreeObserver = backgroundLayout.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //---we wait for the layout, otherwise the view's size isn't known yet
                        animateReveal(revealX, revealY);
                        // Global layout fires repeatedly, so the listener is removed after the
                        // first pass to run the reveal once.
                        backgroundLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            backgroundLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void animateReveal(int x, int y) {
        try {
            // For a 1080x1920 view the radius is 1920 * 1.1 = 2112.
            float finalRadius = (float) (Math.max(backgroundLayout.getWidth(), backgroundLayout.getHeight()) * 1.1);

            // create the animator for this view (the start radius is zero)
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(backgroundLayout, x, y, 0, finalRadius);
            circularReveal.setDuration(500);

            // make the view visible and start the animation
            circularReveal.setInterpolator(new AccelerateInterpolator());
            circularReveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    backgroundLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                }

            });
            backgroundLayout.setVisibility(View.VISIBLE);
            // A hardware layer is used only while the animation runs. Both listeners reset it to
            // none at the end.
            backgroundLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            circularReveal.start();
        } catch (Throwable o) {
            Logger.logException(o, "reveal BaseActivity()");
        }
    }

    protected void animateHide() {
        if (revealX == -1) {
            finish();
        } else {
            backgroundLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            Window window = getWindow();
            // A transparent decor lets the previous screen show through the shrinking circle.
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

            float finalRadius = (float) (Math.max(backgroundLayout.getWidth(), backgroundLayout.getHeight()) * 1.1);

            // create the animation (the final radius is zero)
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(backgroundLayout, revealX, revealY, finalRadius, 0);
            circularReveal.setDuration(500);

            // make the view invisible when the animation is done

            circularReveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    backgroundLayout.setVisibility(View.INVISIBLE);
                    backgroundLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                    // super.finish is called directly, so any finish override in a subclass is
                    // skipped.
                    BaseActivity.super.finish();
                }
            });
            // start the animation
            circularReveal.start();
        }
    }

    @Override
    public void onBackPressed() {
        vibrateShort();
        animateHide();
    }

    public void startRevealActivity(int x, int y, Intent intent) {
        try {
            // If building the options or starting with them throws, the intent still starts
            // without the transition.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, new View(this), "transition");

            // These extras are read back by setUpReveal in the started activity.
            intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", x);
            intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", y);
            startActivity(intent, options.toBundle());


        } catch (Throwable t) {
            Logger.logException(t, "startRevealActivity");
            startActivity(intent);
        }

    }

    public void vibrateTriplePulse() {
        if (GameSettings.isVibrationEnabled()) {
            VibrationHelper.vibrateTriplePulse();
        }
    }

    /**
     * Told by a dialog shown over this screen when it closes.
     */
    public void onDialogDismissed() {
    }

    public void vibrateShort() {
        if (GameSettings.isVibrationEnabled()) {
            VibrationHelper.vibrateShort();
        }
    }
}
