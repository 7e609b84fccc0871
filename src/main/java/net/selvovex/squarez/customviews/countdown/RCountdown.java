/*
 * Shows a countdown as minute and second digits inside an inflated layout, driven by a
 * CountDownTimer that ticks every 250 ms. Each tick stores the remaining time in currentMillis and
 * calls updateDisplay. updateDisplay formats the digits, switches to the warning color below six
 * seconds, and starts a pulse animation during the fifth second. initialMillis tracks the total
 * budget so getRunningTime can report elapsed time. pauseTimer, stopUpdates and startTimer share
 * the running flag, and reaching zero notifies the CountdownListener.
 */
package net.selvovex.squarez.customviews.countdown;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.TimeZone;

import net.selvovex.core.GameSettings;
import net.selvovex.squarez.R;

public class RCountdown extends RelativeLayout {
    /**
     * Pads to at least two digits, so 5 becomes "05" and 12 stays "12".
     */
    private static final DecimalFormat TWO_DIGIT_FORMAT = new DecimalFormat("00");

    private CountDownTimer timer;

    private TextView hoursView,
            minutesView,
            secondsView,
            millisecondsView,
            dotsView;

    /**
     * Cleared by pauseTimer, stopUpdates and on finish; the active timer's onTick checks it and
     * cancels itself when it is false.
     */
    private boolean running = false;
    /**
     * initialMillis minus currentMillis is the elapsed time, and addTime shifts both by the same
     * amount, so elapsed time is preserved.
     */
    private long initialMillis,
            currentMillis;
    /**
     * UTC keeps the duration free of any zone offset, so setTimeInMillis(125000) reads back MINUTE
     * 2 and SECOND 5. MINUTE wraps at 60, so 3,725,000 ms shows as 02:05.
     */
    private final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    private CountdownListener listener;

    private int runningColor;
    private int currentColor;
    private int warningColor;

    /**
     * Gates playPulseAnimation so a new pulse cannot start while one is still playing; it is set
     * again at the end of each pulse and by startTimer.
     */
    private boolean animationReady;

    public RCountdown(Context context) {
        this(context, null);
    }

    public RCountdown(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCountdown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.countdown_main, this, true);

        // Colors default to green and red, and every show flag defaults to false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        runningColor = typedArray.getColor(R.styleable.CountDownView_runningColor, Color.GREEN);
        warningColor = typedArray.getColor(R.styleable.CountDownView_warningColor, Color.RED);

        boolean showHours = typedArray.getBoolean(R.styleable.CountDownView_showHours, false);
        boolean showMinutes = typedArray.getBoolean(R.styleable.CountDownView_showMinutes, false);
        boolean showSeconds = typedArray.getBoolean(R.styleable.CountDownView_showSeconds, false);
        boolean showMilliseconds = typedArray.getBoolean(R.styleable.CountDownView_showMilliseconds, false);
        // The values are already copied into locals, so the array can be recycled before they are
        // used.
        typedArray.recycle();

        // Each enabled unit inflates its ViewStub and keeps the digit TextView from the inflated
        // layout. Disabled units stay null, which is why updateDisplay null-checks minutes and
        // seconds.
        if (showHours) {
            hoursView = (TextView) ((ViewStub) findViewById(R.id.hours_stub)).inflate().findViewById(R.id.digit);
            hoursView.setTextColor(runningColor);
            hoursView.setTypeface(GameSettings.fontRegular);
        }
        if (showMinutes) {
            minutesView = (TextView) ((ViewStub) findViewById(R.id.minutes_stub)).inflate().findViewById(R.id.digit);
            minutesView.setTextColor(runningColor);
            minutesView.setTypeface(GameSettings.fontRegular);
        }
        if (showSeconds) {
            secondsView = (TextView) ((ViewStub) findViewById(R.id.seconds_stub)).inflate().findViewById(R.id.digit);
            secondsView.setTextColor(runningColor);
            secondsView.setTypeface(GameSettings.fontRegular);
        }
        if (showMilliseconds) {
            millisecondsView = (TextView) ((ViewStub) findViewById(R.id.milliseconds_stub)).inflate().findViewById(R.id.digit);
            millisecondsView.setTextColor(runningColor);
            millisecondsView.setTypeface(GameSettings.fontRegular);
        }

        // The dots view is always looked up and never null-checked, so countdown_main must contain
        // it.
        dotsView = (TextView) findViewById(R.id.dots_tetView);
        dotsView.setTextColor(runningColor);
        dotsView.setTypeface(GameSettings.fontRegular);
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void setInitialTime(long millis) {
        this.initialMillis = millis;
        // Sets both fields, so getRunningTime is zero right after this call.
        setCurrentTime(millis);
    }

    public void setCurrentTime(long millis) {
        this.currentMillis = millis;
        updateDisplay(millis);
    }

    /**
     * Always restarts the timer, even if it was paused before the call.
     */
    public void addTime(long milliseconds) {
        pauseTimer();
        currentMillis += milliseconds;
        initialMillis += milliseconds;
        startTimer();
    }

    private void updateDisplay(long millis) {
        calendar.setTimeInMillis(millis);
        // Uses the field rather than the argument. Integer division matches any remaining time
        // from 5000 to 5999 ms, and several 250 ms ticks can fall in that range.
        if(currentMillis / 1000 == 5) {
            playPulseAnimation();
        }
        // The warning color applies from 5999 ms down, including the final zero shown by onFinish.
        if(currentMillis < 6000) {
            currentColor = warningColor;
        } else {
            currentColor = runningColor;
        }
        if (minutesView != null) {
            minutesView.setText(TWO_DIGIT_FORMAT.format(calendar.get(Calendar.MINUTE)));
        }
        if (secondsView != null) {
            secondsView.setText(TWO_DIGIT_FORMAT.format(calendar.get(Calendar.SECOND)));
        }

        if (minutesView != null) minutesView.setTextColor(currentColor);
        if (secondsView != null) secondsView.setTextColor(currentColor);
        dotsView.setTextColor(currentColor);
    }

    public void startTimer() {
        animationReady = true;
        // Cancelling the old timer keeps a second CountDownTimer from updating the same fields.
        if (timer != null) {
            timer.cancel();
        }
        running = true;
        // Counts down from currentMillis, so resuming continues from the last tick's value rather
        // than from the initial time.
        timer = new CountDownTimer(currentMillis, 250) {
            @Override
            public void onTick(final long millis) {
                // stopUpdates only clears the flag; the timer cancels itself here on its next
                // tick.
                if (!running) {
                    cancel();
                    return;
                }

                currentMillis = millis;
                updateDisplay(currentMillis);
            }

            @Override
            public void onFinish() {
                currentMillis = 0L;
                updateDisplay(currentMillis);

                // Nulled so a later pauseTimer finds no timer to cancel.
                timer = null;

                onCountdownFinished();
            }
        }.start();
    }

    public void pauseTimer() {
        // The timer reference is kept, and startTimer cancels it again before creating a new one.
        // Because currentMillis changes only on ticks, resuming after a pause can replay up to 250
        // ms that had already elapsed.
        running = false;
        if (timer != null) {
            timer.cancel();
        }
    }

    public void stopUpdates() {
        running = false;
    }

    public void resumeTimer() {
        startTimer();
    }

    public boolean isRunning() {
        return running;
    }

    public long getRemainingMillis() {
        return currentMillis;
    }

    public long getRunningTime() {
        // For example, an initial 60000 and a current 45000 give 15000.
        return initialMillis - currentMillis;
    }

    private void onCountdownFinished() {
        running = false;
        if (listener != null)
            listener.onFinish();
    }


    private void playPulseAnimation() {
        if(animationReady) {
            animationReady = false;
            AnimatorSet animatorSet = new AnimatorSet();

            // The duration applies to all three child animators. Each has ten evenly spaced
            // keyframes, about 89 ms apart.
            animatorSet.setDuration(800);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animationReady = true;
                }
            });
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            // Scale ends at 1 and rotation at 0, so the view is back at rest when the pulse ends.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(RCountdown.this, "scaleX", 1f, 0.78f, 0.87f, 1.22f, 1.21f, 1.21f, 1.21f, 1.21f, 1.15f, 1f),
            ObjectAnimator.ofFloat(RCountdown.this, "scaleY", 1f, 0.78f, 0.87f, 1.22f, 1.21f, 1.21f, 1.21f, 1.21f, 1.15f, 1f),
            ObjectAnimator.ofFloat(RCountdown.this, "rotation", 0f, -5f, -5f, 5f, -5f, 5f, -5f, 5f, -5f, 0f));
            animatorSet.start();
        }
    }



}
