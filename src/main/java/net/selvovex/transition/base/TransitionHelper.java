/*
 * Sets up the enter move and plays the exit move for one view. createHolder waits for the target's
 * first layout, measures it against the recorded origin, stores the offset and scale in a
 * TransitionHolder, and animates from the origin to the view's own place. startTransition later
 * animates from that place back to the stored values. The holder carries the numbers between the
 * two calls.
 */
package net.selvovex.transition.base;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Moves a view from the origin recorded by TransitionBundler to its own place, and back.
 */
public class TransitionHelper {

    /**
     * Shows the bundle's image on the target and, on a first creation (savedState null), runs the
     * enter animation once the target is laid out. A null bundle leaves the target where it is.
     */
    public static TransitionHolder createHolder(final View target, final Bundle transitionBundle, Bundle savedState,
                                                int durationMillis, final TimeInterpolator interpolator,
                                                final Animator.AnimatorListener listener) {
        final TransitionHolder holder = new TransitionHolder();
        holder.view = target;
        holder.duration = durationMillis;
        // A bundle with no bitmap also yields null, so the target keeps its own look.
        Bitmap bitmap = transitionBundle == null ? null : (Bitmap) transitionBundle.getParcelable(TransitionBundler.BITMAP);
        if (bitmap != null) {
            if (target instanceof ImageView) {
                ((ImageView) target).setImageBitmap(bitmap);
            } else {
                target.setBackground(new BitmapDrawable(target.getResources(), bitmap));
            }
        }
        if (savedState == null) {
            // Position and size are known only after layout, so the deltas are measured just
            // before the first draw.
            target.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first, so the setup runs only once, not before every later frame.
                    target.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (transitionBundle != null) {
                        int[] location = new int[2];
                        target.getLocationOnScreen(location);
                        // Example: origin at (100, 300) sized 200 by 200, target at (0, 100) sized
                        // 800 by 800. That gives leftDelta 100, topDelta 200 and both scales 0.25.
                        holder.leftDelta = transitionBundle.getInt(TransitionBundler.LEFT) - location[0];
                        holder.topDelta = transitionBundle.getInt(TransitionBundler.TOP) - location[1];
                        holder.widthScale = (float) transitionBundle.getInt(TransitionBundler.WIDTH) / target.getWidth();
                        holder.heightScale = (float) transitionBundle.getInt(TransitionBundler.HEIGHT) / target.getHeight();
                    }
                    // Pivot at the top-left corner, so scaling keeps that corner fixed and the
                    // translation alone moves it onto the origin's corner.
                    target.setPivotX(0);
                    target.setPivotY(0);
                    target.setScaleX(holder.widthScale);
                    target.setScaleY(holder.heightScale);
                    target.setTranslationX(holder.leftDelta);
                    target.setTranslationY(holder.topDelta);
                    // With a null bundle, the values stay at 0 offset and scale 1. The animation
                    // then moves nothing but still calls the listener when it ends.
                    target.animate().setDuration(holder.duration).setInterpolator(interpolator)
                            .scaleX(1).scaleY(1).translationX(0).translationY(0)
                            .setListener(listener);
                    // Returning true lets this frame draw, already showing the starting transform.
                    return true;
                }
            });
        }
        return holder;
    }

    /**
     * Moves the view back over its origin, then runs endAction.
     */
    public static void startTransition(TransitionHolder holder, TimeInterpolator interpolator, Runnable endAction,
                                       Animator.AnimatorListener listener) {
        View view = holder.view;
        view.setPivotX(0);
        view.setPivotY(0);
        // View.animate() returns the same animator on each call, so this listener replaces the
        // enter one. If the holder was never measured, the default values keep the view in place,
        // and endAction still runs once the duration has passed.
        view.animate().setDuration(holder.duration).setInterpolator(interpolator)
                .scaleX(holder.widthScale).scaleY(holder.heightScale)
                .translationX(holder.leftDelta).translationY(holder.topDelta)
                .setListener(listener).withEndAction(endAction);
    }
}
