/*
 * Builds the receiving side of a fragment transition. The caller creates a launcher for a support
 * fragment and sets the view to animate and the duration. buildReturn then reads the bundle that
 * TransitionPreparer.prepare stored in the fragment's arguments and returns a TransitionReturn
 * that wraps the holder from TransitionHelper. prepare must have run on the same fragment first.
 */
package net.selvovex.transition;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import net.selvovex.transition.base.TransitionHelper;
import net.selvovex.transition.base.TransitionHolder;

public class TransitionLauncher {

    private View targetView;
    /**
     * Stays at 1000 ms unless setDurationMillis changes it.
     */
    private int durationMillis = 1000;
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    /**
     * Static, so one interpolator is shared by every launcher; it is created on the first
     * buildReturn call.
     */
    private static TimeInterpolator interpolator;
    private Animator.AnimatorListener listener;

    private TransitionLauncher(android.support.v4.app.Fragment supportFragment) {
        this.supportFragment = supportFragment;
    }

    /**
     * Creates a launcher for the given fragment
     *
     * @param supportFragment V4 Fragment
     * @return TransitionLauncher
     */
    public static TransitionLauncher create(android.support.v4.app.Fragment supportFragment) {
        return new TransitionLauncher(supportFragment);
    }

    /**
     * Set the view to be animated while fragment transition
     *
     * @param targetView view to animate
     * @return TransitionLauncher
     */
    public TransitionLauncher setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public TransitionLauncher setDurationMillis(int millis) {
        durationMillis = millis;
        return this;
    }

    /**
     * Throws IllegalStateException when the fragment has no arguments. If arguments exist but hold
     * no "TransitionBundle" entry, a null bundle is passed on to createHolder. savedInstanceState
     * goes to createHolder unchanged.
     */
    public TransitionReturn buildReturn(Bundle savedInstanceState) {
        if (interpolator == null) interpolator = new DecelerateInterpolator();
        Bundle bundle;
        if (fragment == null) {
            if (supportFragment.getArguments() == null) {
                throw new IllegalStateException("you should call TransitionPreparer.prepare() at first ");
            }
            bundle = supportFragment.getArguments().getBundle("TransitionBundle");
        } else {
            if (fragment.getArguments() == null) {
                throw new IllegalStateException("you should call TransitionPreparer.prepare() at first ");
            }
            bundle = fragment.getArguments().getBundle("TransitionBundle");
        }
        TransitionHolder holder = TransitionHelper.createHolder(targetView,
                bundle, savedInstanceState, durationMillis, interpolator, listener);
        // The TransitionReturn is built for whichever fragment type is set, together with the same
        // holder.
        return fragment == null ? new TransitionReturn(supportFragment, holder)
                : new TransitionReturn(fragment, holder);
    }
}
