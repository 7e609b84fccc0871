/*
 * Reverses the enter move made by ActivityTransitionBuilder, using the same holder and
 * interpolator so the view returns exactly to its origin.
 */
package net.selvovex.transition;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import net.selvovex.transition.base.TransitionHelper;
import net.selvovex.transition.base.TransitionHolder;

/**
 * Exit side of the move between activities: moves the view back to its origin. The exit listener
 * finishes the activity; exit only turns off the system animation afterwards.
 */
public class ActivityTransition {

    private final TransitionHolder holder;
    private final TimeInterpolator interpolator;
    private Animator.AnimatorListener exitListener;

    /**
     * Package-private. ActivityTransitionBuilder.start creates it with the interpolator it also
     * gave the enter animation.
     */
    ActivityTransition(TransitionHolder holder, TimeInterpolator interpolator) {
        this.holder = holder;
        this.interpolator = interpolator;
    }

    /**
     * Must be set before exit, because exit hands over whatever listener is current, possibly
     * null.
     */
    public void setExitListener(Animator.AnimatorListener exitListener) {
        this.exitListener = exitListener;
    }

    public void exit(final Activity activity) {
        TransitionHelper.startTransition(holder, interpolator, new Runnable() {
            @Override
            public void run() {
                // Runs after the exit listener's end callback, so it follows the activity being
                // finished.
                activity.overridePendingTransition(0, 0);
            }
        }, exitListener);
    }
}
