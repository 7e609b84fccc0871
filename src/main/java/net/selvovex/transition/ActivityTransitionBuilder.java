/*
 * Wraps TransitionHelper.createHolder in a fluent builder: set the view, and optionally a duration
 * and a listener, then call start from onCreate. start reads the origin bundle from the intent and
 * returns the ActivityTransition used later to play the move in reverse.
 */
package net.selvovex.transition;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import net.selvovex.transition.base.TransitionHelper;

/**
 * Enter side of the move between activities: reads the origin that ActivityLauncher put into the
 * intent and moves the view from there.
 */
public class ActivityTransitionBuilder {

    private final Intent intent;
    /**
     * Milliseconds, used for both the enter and the exit animation.
     */
    private int duration = 1000;
    private Animator.AnimatorListener listener;
    private View view;

    private ActivityTransitionBuilder(Intent intent) {
        this.intent = intent;
    }

    public static ActivityTransitionBuilder from(Intent intent) {
        return new ActivityTransitionBuilder(intent);
    }

    public ActivityTransitionBuilder duration(int millis) {
        this.duration = millis;
        return this;
    }

    public ActivityTransitionBuilder listener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Required before start. createHolder uses this view as its target and registers a layout
     * listener on it.
     */
    public ActivityTransitionBuilder view(View view) {
        this.view = view;
        return this;
    }

    /**
     * Pass onCreate's saved state. When it is non-null the activity is being recreated and no
     * enter animation runs. An intent without the TransitionBundle extra gives a null bundle,
     * which leaves the view in place.
     */
    public ActivityTransition start(Bundle savedState) {
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        return new ActivityTransition(TransitionHelper.createHolder(view,
                intent.getBundleExtra("TransitionBundle"), savedState, duration, interpolator, listener), interpolator);
    }
}
