/*
 * A square card that owns one content view chosen by the entity's type, turns touches into tap and
 * four-direction swipe events, and plays the show, correct, failed and fade-out animations,
 * reporting each step to a SquareViewListener. bindEntity replaces the content view, resets the
 * released flag and starts the show. Gestures go first to the listener and then to the content
 * view, and only while enabled and not released. The correct and failed results run as chains of
 * animator listeners; each step checks wasReleased before starting the next, so markDestroyed or
 * clearAnimations stops a chain between steps. clearAnimations also marks the square released, so
 * bindEntity must run before the square is used again.
 */
package net.selvovex.squarez.customviews.squareviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import net.selvovex.core.ColorUtils;
import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;
import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.Destroyable;
import net.selvovex.squarez.R;
import net.selvovex.squarez.customviews.TouchGestureHandler;
import net.selvovex.squarez.customviews.circularreveal.animation.CircularReveal;
import net.selvovex.squarez.customviews.circularreveal.widgets.CircularRevealCardView;
import net.selvovex.squarez.squares.SquareViewListener;
import net.selvovex.vibration.VibrationHelper;

/**
 * This class is used for drawing and constructing the contents of the entities
 */
public class SquareView extends CircularRevealCardView implements Destroyable, TouchGestureHandler.TapUpListener {

    /**
     * Gate for gestures and press feedback. show turns it on; the fade-out end and
     * setSquareEnabled can turn it off.
     */
    private boolean enabled = true;
    private ISquareEntity attachedEntity;

    /**
     * Also gates touch handling: while it is null, onTouchEvent defers to the card's default
     * handling, and revealCorrect and revealFailed do nothing.
     */
    private SquareViewListener squareChangeListener;

    /**
     * Overlay that carries the green or red reveal colour and the fade-out grey; show hides it
     * again.
     */
    private View frontView;
    private ImageView checkImageView;

    /**
     * Set by markDestroyed and clearAnimations and cleared at the end of bindEntity. Every
     * animation step and gesture dispatch checks it before acting.
     */
    private boolean wasReleased;
    private BaseSquareView contentView;
    /**
     * The latest started set and reveal animator, kept so clearAnimations can detach and cancel
     * them.
     */
    private AnimatorSet currentAnimatorSet;
    private Animator currentAnimator;
    private TouchGestureHandler touchDetector;
    /**
     * Set on every tap, even on a disabled square. It is cleared when a result chain reports or
     * when clearAnimations runs.
     */
    private boolean awaitingResult;
    /**
     * Coordinates of the last ACTION_DOWN and ACTION_UP, relative to this view, compared to
     * classify the gesture.
     */
    private float downX;
    private float upX;
    private float downY;
    private float upY;

    /**
     * Movement below this on both axes counts as a tap; a 1080 px wide screen gives 1080 / 13.5 =
     * 80 px. As a static final it is read from GameSettings.screenWidth once, when the class is
     * first initialised.
     */
    private static final float minSwipeDistance = GameSettings.screenWidth / 13.5f;


    /**
     * Step two of the correct chain: once the green overlay has grown, it shows the check icon and
     * pops it in over 250 ms.
     */
    private final Animator.AnimatorListener correctRevealListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            Logger.logVerbose("onAnimationCancel: correctRevealAnimationListener");
            // Removing the listeners here means the end callback that follows a cancel does not
            // start the next step.
            animation.removeAllListeners();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!wasReleased) {
                checkImageView.setImageResource(R.drawable.ic_check_white);
                checkImageView.setVisibility(View.VISIBLE);


                AnimatorSet scaleUpDownDone = new AnimatorSet();
                scaleUpDownDone.setDuration(250);
                scaleUpDownDone.addListener(correctImageListener);
                scaleUpDownDone.setInterpolator(new AccelerateInterpolator());
                // The scale reaches 1.23 after one ninth of the 250 ms, holds to four ninths and
                // is back at 1 by five ninths, while the rotation wobbles ±5 degrees in the large
                // phase.
                scaleUpDownDone.playTogether(
                        ObjectAnimator.ofFloat(checkImageView, "scaleX", 0f, 1.23f, 1.23f, 1.23f, 1.23f, 1f, 1f, 1f, 1f, 1f),
                        ObjectAnimator.ofFloat(checkImageView, "scaleY", 0f, 1.23f, 1.23f, 1.23f, 1.23f, 1f, 1f, 1f, 1f, 1f),
                        ObjectAnimator.ofFloat(checkImageView, "rotation", 0f, -5f, 5f, -5f, 5f, -5f, 0f, 0f, 0f, 0f, 0f)

                );
                scaleUpDownDone.start();
                currentAnimatorSet = scaleUpDownDone;
            }

        }
    };
    /**
     * Step three: after a 50 ms pause it grows the icon to 1.25, shrinks it to nothing over 240
     * ms, then hands over to correctNotifyDoneListener.
     */
    private final Animator.AnimatorListener correctImageListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!wasReleased) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setStartDelay(50);
                animatorSet.setDuration(240);
                animatorSet.addListener(correctNotifyDoneListener);
                animatorSet.setInterpolator(new AccelerateInterpolator());
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(checkImageView, "scaleX", 1f, 1.25f, 1.25f, 0f, 0f),
                        ObjectAnimator.ofFloat(checkImageView, "scaleY", 1f, 1.25f, 1.25f, 0f, 0f)

                );
                animatorSet.start();
                currentAnimatorSet = animatorSet;
            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animation.removeAllListeners();
            Logger.logVerbose("onAnimationCancel: correctAnimationImageViewListener");
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    /**
     * Last step: tells the listener onCorrectShown. If the square was released or has no listener,
     * awaitingResult stays set.
     */
    private final Animator.AnimatorListener correctNotifyDoneListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Logger.logVerbose("onAnimationEnd: correctAnimationImageViewListener");
            if (!wasReleased && squareChangeListener != null) {
                squareChangeListener.onCorrectShown(SquareView.this, attachedEntity);
                awaitingResult = false;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Logger.logVerbose("onAnimationCancel: correctAnimationNotifyDoneListener");
            animation.removeAllListeners();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Step two of the failed chain: after the red overlay has grown, it shows the cross icon, pops
     * it in over 250 ms and vibrates when vibration is enabled.
     */
    private Animator.AnimatorListener failedRevealListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            Logger.logVerbose("onAnimationCancel: failedAnimationRevealListener");
            animation.removeAllListeners();
        }

        @Override
        public void onAnimationEnd(Animator animation) {

            Logger.logVerbose("onAnimationEnd: failedAnimationRevealListener: " + wasReleased);
            if (!wasReleased) {


                checkImageView.setImageResource(R.drawable.ic_wrong_white);
                checkImageView.setVisibility(View.VISIBLE);

                AnimatorSet scaleUpDown = new AnimatorSet();
                scaleUpDown.setDuration(250);
                scaleUpDown.addListener(failedImageListener);
                scaleUpDown.setInterpolator(new AccelerateInterpolator());
                scaleUpDown.playTogether(
                        ObjectAnimator.ofFloat(checkImageView, "scaleX", 0f, 1.23f, 1.23f, 1.23f, 1.23f, 1.2f, 1.1f, 1f, 1f, 1f, 1f),
                        ObjectAnimator.ofFloat(checkImageView, "scaleY", 0f, 1.23f, 1.23f, 1.23f, 1.23f, 1.2f, 1.1f, 1f, 1f, 1f, 1f),
                        ObjectAnimator.ofFloat(checkImageView, "rotation", 0f, -5f, 6f, -6f, 6f, -6f, 6f, -6f, 0f, 0f, 0f, 0f)

                );
                scaleUpDown.start();
                currentAnimatorSet = scaleUpDown;
                if (GameSettings.isVibrationEnabled()) VibrationHelper.vibrateLong();
            }
        }
    };

    /**
     * Step three, tied to the icon pop-in: its start shakes the whole card sideways, and its end
     * shrinks the icon away and passes to wrongNotifyDoneListener.
     */
    private final Animator.AnimatorListener failedImageListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (!wasReleased) {
                // The shake runs from 150 ms to 350 ms after the pop-in starts, 100 ms past the
                // 250 ms pop-in. Its offsets go ±25, then ±15, then ±6 px before returning to 0.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setStartDelay(150);
                animatorSet.setDuration(200);
                animatorSet.setInterpolator(new AccelerateInterpolator());
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(SquareView.this, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)

                );
                animatorSet.start();
            }

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Logger.logVerbose("onAnimationEnd: failedAnimationImageViewListener " + wasReleased);
            if (!wasReleased) {

                // The icon shrink waits 200 ms and lasts 400 ms, against 50 and 240 ms on the
                // correct path, so the cross stays in view longer.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setStartDelay(200);
                animatorSet.setDuration(400);
                animatorSet.addListener(wrongNotifyDoneListener);
                animatorSet.setInterpolator(new AccelerateInterpolator());
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(checkImageView, "scaleX", 1f, 1.25f, 1.25f, 0f, 0f),
                        ObjectAnimator.ofFloat(checkImageView, "scaleY", 1f, 1.25f, 1.25f, 0f, 0f)

                );
                animatorSet.start();
                currentAnimatorSet = animatorSet;
            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Logger.logVerbose("onAnimationCancel: failedAnimationImageViewListener");
            animation.removeAllListeners();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    /**
     * Hides the front overlay before telling the listener onFailedShown.
     */
    private final Animator.AnimatorListener wrongNotifyDoneListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Logger.logVerbose("onAnimationEnd: wrongAnimationNotifyDone wasReleased: " + wasReleased + " squareChangeCallBack: " + squareChangeListener);
            if (!wasReleased && squareChangeListener != null) {
                frontView.setVisibility(INVISIBLE);
                squareChangeListener.onFailedShown(SquareView.this, attachedEntity);
                awaitingResult = false;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Logger.logVerbose("onAnimationCancel: wrongAnimationNotifyDone");
            animation.removeAllListeners();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    /**
     * Ends startFadeOut: the overlay is left opaque, input is disabled and the listener gets
     * onFadedOut. markCompleted also calls onAnimationEnd with null, so it must not read
     * its argument.
     */
    private final Animator.AnimatorListener startFadeOutListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

            Logger.logVerbose("onAnimationEnd: wasReleased: " + wasReleased + " squareChangeCallBack: " + squareChangeListener);
            if (!wasReleased && squareChangeListener != null) {
                // Alpha is set directly because markCompleted reaches this code without any fade
                // having run.
                frontView.setAlpha(1f);
                enabled = false;
                squareChangeListener.onFadedOut(SquareView.this, attachedEntity);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Logger.logVerbose("onAnimationCancel: startFadeOutListener");
            animation.removeAllListeners();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    public SquareView(Context context) {
        super(context);
        init(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Outside the layout editor the square starts hidden until show makes it visible.
        if (!isInEditMode()) {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from XML exist only after inflation finishes, so the overlay and icon are
        // looked up here rather than in the constructor.
        bindViews();
    }

    private void bindViews() {
        frontView = findViewById(R.id.frontLayout);
        checkImageView = (ImageView) findViewById(R.id.check_imageView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Logger.logVerbose("onAttachedToWindow: aspectRatio: " + GameSettings.screenHeight / GameSettings.screenWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions makes the height follow the width, which
        // keeps the card square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Requires a non-null entity, since its type is read at once. The delay goes to
     * showAfterDelay, which handles negative, zero and positive values.
     */
    public void bindEntity(ISquareEntity entity, long delay) {
        attachedEntity = entity;

        // The old content view is destroyed and detached first, so a single content view is added
        // per bind.
        if (contentView != null) {
            contentView.markDestroyed();
            removeView(contentView);
        }
        // Codes with no case of their own, such as 1, 3 or 19, fall to default and get a
        // SwipeColorSquareView, the same as code 8.
        switch (entity.getType()) {
            case 2:
                contentView = new NumberSquareView(getContext());
                break;
            case 4:
                contentView = new SwipeTextSquareView(getContext());
                break;
            case 5:
                contentView = new NegativeSwipeTextSquareView(getContext());
                break;
            case 6:
                contentView = new BackgroundColorSquareView(getContext());
                break;
            case 7:
                contentView = new NumberMathSquareView(getContext());
                break;
            case 8:
                contentView = new SwipeColorSquareView(getContext());
                break;
            case 9:
                contentView = new NegativeNumberSquareView(getContext());
                break;
            case 10:
                contentView = new NegativeSwipeColorSquareView(getContext());
                break;
            case 11:
                contentView = new OrNumberSquareView(getContext());
                break;
            case 12:
                contentView = new NegativeOrNumberSquareView(getContext());
                break;
            case 13:
                contentView = new NegativeOrSwipeTextSquareView(getContext());
                break;
            case 14:
                contentView = new OrSwipeTextSquareView(getContext());
                break;
            case 15:
                contentView = new TwoTapNumberSwipeColorSquareView(getContext());
                break;
            case 16:
                contentView = new TwoNegativeTapNumberSwipeColorSquareView(getContext());
                break;
            case 17:
                contentView = new TwoNegativeTapNumberNegativeSwipeColorSquareView(getContext());
                break;
            case 18:
                contentView = new TwoTapNumberNegativeSwipeColorSquareView(getContext());
                break;
            case 20:
                contentView = new SwipeColorColorSquareView(getContext());
                break;
            case 21:
                contentView = new NegativeSwipeColorColorSquareView(getContext());
                break;
            default:
                contentView = new SwipeColorSquareView(getContext());
                break;
        }
        // With a positive delay the card stays hidden until the posted show runs; otherwise it is
        // visible at once.
        setVisibility(delay > 0 ? View.INVISIBLE : View.VISIBLE);
        setAlpha(1f);
        setCardBackgroundColor(ColorUtils.colorWhite);
        // Added after all existing children, including the overlay and icon. It is bound only
        // after it is attached, because a content view can read its parent in bind.
        addView(contentView, getChildCount());
        contentView.bind(entity);

        showAfterDelay(delay);
        // Clearing the flag here lets a listener be set, and gestures and animation steps run
        // again, after markDestroyed or clearAnimations.
        wasReleased = false;
    }

    public void setSquareChangeListener(SquareViewListener listener) {
        // Ignored once released, so after markDestroyed or clearAnimations the listener must be
        // set after bindEntity.
        if (wasReleased || isInEditMode()) return;
        this.squareChangeListener = listener;
    }

    /**
     * A negative delay shows the square at once without animation. A positive delay posts the
     * animated show for that many milliseconds later; zero shows it animated at once.
     */
    public void showAfterDelay(long delayMillis) {
        if (delayMillis < 0)
            show(false);
        else if (delayMillis > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    show(true);
                }
            }, delayMillis);
        } else {
            show(true);
        }
    }

    public void setSquareEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * Re-enables input and hides the overlay. onShown follows the 600 ms pop-in, or comes
     * at once without animation.
     */
    private void show(boolean useAnimation) {
        setVisibility(View.VISIBLE);
        enabled = true;
        frontView.setVisibility(View.INVISIBLE);
        if (useAnimation) {
            AnimatorSet scaleUpDown = new AnimatorSet();
            scaleUpDown.setDuration(600);
            scaleUpDown.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (squareChangeListener != null) squareChangeListener.onShown(SquareView.this, attachedEntity);
                }
            });
            scaleUpDown.setInterpolator(new AccelerateDecelerateInterpolator());
            // The X and Y keyframes differ, which gives a squash-and-stretch pop. For example, at
            // one eighth of the 600 ms X is already 1 while Y is 0.65.
            scaleUpDown.playTogether(
                    ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f, .65f, .8f, 1f, 1.03f, 1.02f, 1.01f, 1f),
                    ObjectAnimator.ofFloat(this, "scaleY", 0f, 0.65f, 1.05f, .80f, .90f, .95f, .97f, .98f, 1f)

            );
            scaleUpDown.start();
            currentAnimatorSet = scaleUpDown;
        }
        else if (squareChangeListener != null) squareChangeListener.onShown(this, attachedEntity);
    }

    /**
     * Sets every child, the overlay and icon included, to GONE. The reveal methods then make the
     * overlay visible again, and the chain shows the icon.
     */
    private void hideChildViews() {

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Requires a bound entity, which is marked complete in every case. onFadedOut is reported only
     * if a listener is set and the square is not released.
     */
    public void markCompleted() {
        attachedEntity.setComplete(true);
        startFadeOutListener.onAnimationEnd(null);
    }

    public boolean isAwaitingResult() {
        return awaitingResult;
    }

    /**
     * Step one of the correct chain: greys the card, hides its children and grows a green overlay
     * from the centre over 280 ms. Nothing happens once released or without a listener.
     */
    public void revealCorrect() {
        if (wasReleased || squareChangeListener == null) return;
        setCardBackgroundColor(ColorUtils.colorGreyDark);
        hideChildViews();

        frontView.setVisibility(View.VISIBLE);
        frontView.setBackgroundColor(ColorUtils.colorGreenBg);

        Animator revealAnimator = createRevealAnimator(true);
        revealAnimator.setDuration(280);
        revealAnimator.setInterpolator(new FastOutLinearInInterpolator());
        revealAnimator.addListener(correctRevealListener);
        revealAnimator.start();
        currentAnimator = revealAnimator;
    }

    /**
     * Works like revealCorrect, with a red overlay and a 230 ms reveal, and it also makes the card
     * visible.
     */
    public void revealFailed() {

        if (wasReleased || squareChangeListener == null) return;

        setCardBackgroundColor(ColorUtils.colorGreyDark);
        hideChildViews();
        setVisibility(View.VISIBLE);
        frontView.setVisibility(View.VISIBLE);
        frontView.setBackgroundColor(ColorUtils.colorRedBg);

        Animator revealAnimator = createRevealAnimator(true);
        revealAnimator.setDuration(230);
        revealAnimator.setInterpolator(new FastOutLinearInInterpolator());
        revealAnimator.addListener(failedRevealListener);
        revealAnimator.start();
        currentAnimator = revealAnimator;
    }

    /**
     * Fades a grey overlay in over the content from alpha 0 to 1 after a 200 ms start delay. A
     * duration of 500 leaves the overlay fully opaque 700 ms after the call.
     */
    public void startFadeOut(long duration) {

        Logger.logVerbose("startFadeOut: " + wasReleased);
        if (wasReleased) return;
        setVisibility(View.VISIBLE);
        frontView.setBackgroundColor(ColorUtils.colorGreyDark);
        // The listener is detached before cancelling, so cancelling a running fade does not reach
        // startFadeOutListener and report onFadedOut early.
        frontView.animate().setListener(null);
        frontView.animate().cancel();
        frontView.setAlpha(0);
        frontView.setVisibility(VISIBLE);
        frontView.animate().setStartDelay(200).setListener(startFadeOutListener).setDuration(duration).setInterpolator(new AccelerateInterpolator()).alpha(1f);
    }

    /**
     * Leaves the content view and any running animations in place and only stops callbacks. Later
     * animation steps see wasReleased, and with no listener, touches fall back to the card's
     * default handling.
     */
    @Override
    public void markDestroyed() {
        Logger.logVerbose("onRelease SquareView");
        wasReleased = true;
        setOnTouchListener(null);
        touchDetector = null;
        squareChangeListener = null;
        attachedEntity = null;
    }

    /**
     * Swipe right: always bounces, but only while enabled and not released does it send
     * onSwipedRight, first to the listener and then to the content view.
     */
    public void onSwipeRight(){
        animateBounce();
        if (enabled && !wasReleased) {
            if (squareChangeListener != null) squareChangeListener.onSwipedRight(this, attachedEntity);
            if (contentView != null) contentView.onSwipedRight(this, attachedEntity);
        }
    }

    /**
     * Swipe left maps to onSwipedLeft.
     */
    public void onSwipeLeft(){
        animateBounce();
        if (enabled && !wasReleased) {
            if (squareChangeListener != null) squareChangeListener.onSwipedLeft(this, attachedEntity);
            if (contentView != null) contentView.onSwipedLeft(this, attachedEntity);
        }
    }

    /**
     * Swipe up maps to onSwipedUp.
     */
    public void onSwipeUp(){
        animateBounce();
        if (enabled && !wasReleased) {
            if (squareChangeListener != null) squareChangeListener.onSwipedUp(this, attachedEntity);
            if (contentView != null) contentView.onSwipedUp(this, attachedEntity);
        }
    }

    /**
     * Swipe down maps to onSwipedDown.
     */
    public void onSwipeDown(){
        animateBounce();
        if (enabled && !wasReleased) {
            if (squareChangeListener != null) squareChangeListener.onSwipedDown(this, attachedEntity);
            if (contentView != null) contentView.onSwipedDown(this, attachedEntity);
        }
    }

    /**
     * Tap maps to onTapped.
     */
    @Override
    public void onTapUp() {
        animateBounce();
        // Set before the enabled check, so a tap on a disabled square still marks a result as
        // awaited.
        awaitingResult = true;
        if (enabled && !wasReleased) {
            if (squareChangeListener != null) squareChangeListener.onTapped(this, attachedEntity);
            if (contentView != null) contentView.onTapped(this, attachedEntity);
        }
    }

    /**
     * Gives press feedback only: it enlarges the card and vibrates when enabled. The matching
     * shrink comes from animateBounce on release or from the cancel branch of onTouchEvent.
     */
    public void onDown() {
        Logger.logVerbose("onDown: isEnabled: " + enabled + ", wasReleased: " + wasReleased);
        if (enabled && !wasReleased) {
            animatePressDown();
        }

    }

    private void animatePressDown(){
        Logger.logVerbose("animateOnTouchDown");
        animate().scaleX(1.065f).scaleY(1.065f).setDuration(75).start();
        if (GameSettings.isVibrationEnabled()) VibrationHelper.vibrateTap();
    }

    /**
     * Jumps to the 1.065 press scale with no duration and eases back to 1 over 60 ms, so a release
     * ends at normal size whether or not onDown enlarged the card.
     */
    private void animateBounce(){
        animate().scaleX(1.065f).scaleY(1.065f).setDuration(0).start();
        animate().scaleX(1f).scaleY(1f).setDuration(60).start();
    }

    /**
     * Requires that bindEntity has run, since the content view is used without a null check.
     * Listeners are removed before each cancel so that no chain step or fade-out end runs from it,
     * and the square ends hidden, at scale 1 and marked released.
     */
    public void clearAnimations() {
        Logger.logVerbose("clearAnimations");
        awaitingResult = false;
        wasReleased = true;
        if (currentAnimatorSet != null) {
            currentAnimatorSet.removeAllListeners();
            currentAnimatorSet.cancel();
        }
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.cancel();
        }
        clearAnimation();
        // Resource 0 clears the icon image.
        checkImageView.setImageResource(0);
        checkImageView.animate().setListener(null);
        checkImageView.animate().cancel();
        checkImageView.clearAnimation();
        contentView.animate().setListener(null);
        contentView.animate().cancel();
        contentView.clearAnimation();
        animate().setListener(null);
        animate().cancel();
        clearAnimation();
        // A zero-duration animation resets the scale to 1, undoing any press enlargement or
        // animateHide shrink.
        animate().scaleX(1f).scaleY(1f).setDuration(0).start();
        frontView.animate().setListener(null);
        frontView.animate().cancel();
        frontView.clearAnimation();
        frontView.setVisibility(INVISIBLE);
        setVisibility(INVISIBLE);

    }

    /**
     * Shrinks the card to zero in 120 ms and hides it at the end unless released. The listener
     * stays on the view's animator afterward; fadeOut and clearAnimations set it to null before
     * their own animations.
     */
    public void animateHide() {
        animate().setListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!wasReleased) {
                    Logger.logVerbose("animateHideSquare onAnimationEnd");
                    setVisibility(View.INVISIBLE);
                }
            }
        }).scaleX(0).scaleY(0).setDuration(120).start();
    }

    private Animator createRevealAnimator(boolean grow) {
        // Distance from the centre to a corner; a 200×200 view gives hypot(100, 100) ≈ 141.4. The
        // reveal grows from 0 when grow is true and shrinks to 0 otherwise.
        float finalRadius = (float) Math.hypot(getWidth() / 2f, getHeight() / 2f);

        return CircularReveal.createReveal(frontView,
                getWidth() / 2,
                getWidth() / 2,
                grow ? 0 : finalRadius,
                grow ? finalRadius : 0, View.LAYER_TYPE_HARDWARE);
    }


    /**
     * Fades the whole card to transparent in 300 ms on a hardware layer. The null listener keeps
     * one left by animateHide from hiding the card at the end, and bindEntity restores alpha 1.
     */
    public void fadeOut() {
        animate().withLayer()
                .setListener(null)
                .alpha(0f)
                .setDuration(300)
                .start();
    }

    /**
     * Once a listener is set, every action returns true, so the square keeps the whole gesture.
     * Moves are ignored; only down, cancel and up act.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
         Logger.logVerbose("RSQUAREZ onTouch: " + event.getAction());
        if (squareChangeListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                onDown();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A parent took the gesture: the press-down enlargement eases back.
                animate().scaleX(1f).scaleY(1f).setDuration(60).start();
                return true;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();

                // These are absolute distances per axis, and the direction comes from the signed
                // difference below. Equal distances past the threshold count as vertical.
                float deltaX = Math.abs(upX - downX);
                float deltaY = Math.abs(upY - downY);
                Logger.logVerbose("minDistance: "+ minSwipeDistance +", deltaX: "+ deltaX+", deltaY: "+ deltaY);
                // A tap needs both deltas under the threshold. With 80 px, a down at (100, 100)
                // and an up at (150, 60) give 50 and 40, which is a tap.
                if (deltaX < minSwipeDistance && deltaY < minSwipeDistance)
                {
                    onTapUp();
                    return true;
                }

                // swipe horizontal?
                if(deltaX > deltaY)
                {
                    // An up point to the right of the down point is a right swipe. For example,
                    // (300, 150) from (100, 100) gives 200 against 50.
                    if(upX > downX) {
                        onSwipeRight();
                        return true;
                    }
                    else {
                        onSwipeLeft();
                        return true;
                    }
                }
                // swipe vertical?
                else
                {
                    // Screen y grows downward, so an up point below the down point is a swipe
                    // down.
                    if(upY > downY) {
                        onSwipeDown();
                        return true;
                    }

                    else {
                        onSwipeUp();
                        return true;
                    }
                }

        }
        return true;
    }

    public boolean isReleased() {
        return wasReleased;
    }

    public ISquareEntity getAttachedEntity() {
        return attachedEntity;
    }

}
