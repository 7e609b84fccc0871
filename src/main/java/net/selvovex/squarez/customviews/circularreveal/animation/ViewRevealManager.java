/*
 * Clips views to a circle whose radius an ObjectAnimator moves from a start value to an end value.
 * createAnimator puts the request in targets when the animation starts and drops it when it ends.
 * The parent's drawing calls transform for each child, which clips only children found in targets.
 * LayerTypeRestorer is an extra listener that switches the view's layer type for the run.
 */
package net.selvovex.squarez.customviews.circularreveal.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.Property;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs reveal animations for the children of a {@link RevealViewGroup}: the animator grows or
 * shrinks a circle and the parent clips each animated child to it in {@link #transform}.
 */
public class ViewRevealManager {

    /**
     * Each set stores that frame's radius and invalidates the view, so it is redrawn with the new
     * circle.
     */
    private static final Property<RevealRequest, Float> RADIUS = new Property<RevealRequest, Float>(Float.class, "radius") {
        @Override
        public Float get(RevealRequest request) {
            return request.radius;
        }

        @Override
        public void set(RevealRequest request, Float radius) {
            request.radius = radius;
            request.view.invalidate();
        }
    };

    /**
     * Keyed by view, so a view has at most one active request; entries appear when the animator
     * starts, not when it is created.
     */
    private final Map<View, RevealRequest> targets = new HashMap<>();

    /**
     * The target is clipped while the returned animator runs.
     */
    public Animator createAnimator(final RevealRequest request) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(request, RADIUS, request.startRadius, request.endRadius);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                targets.put(request.view, request);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                targets.remove(request.view);
                // Redraws once more so the view appears unclipped after its entry is gone.
                request.view.invalidate();
            }
        });
        return animator;
    }

    /**
     * False: the native reveal is used where the platform has one.
     */
    public boolean overridesNativeAnimator() {
        return false;
    }

    /**
     * Clips the canvas to the child's reveal circle while it animates; false if nothing was clipped.
     */
    public boolean transform(Canvas canvas, View child) {
        RevealRequest request = targets.get(child);
        if (request == null) return false;
        request.path.reset();
        // cx and cy are relative to the child, and getX and getY add its position in the parent: a
        // child at x 100 with cx 50 gets a centre at 150 on the parent's canvas. The path is
        // reused, so no allocation happens per frame.
        request.path.addCircle(child.getX() + request.cx, child.getY() + request.cy, request.radius, Path.Direction.CW);
        canvas.clipPath(request.path);
        return true;
    }

    public static final class RevealRequest {
        final View view;
        final int cx;
        final int cy;
        final float startRadius;
        final float endRadius;
        final Path path = new Path();
        float radius;

        public RevealRequest(View view, int cx, int cy, float startRadius, float endRadius) {
            this.view = view;
            this.cx = cx;
            this.cy = cy;
            this.startRadius = startRadius;
            this.endRadius = endRadius;
            // Starting at startRadius means a draw before the first frame already uses the start
            // size.
            radius = startRadius;
        }
    }

    /**
     * Sets the target's layer type for the animation and restores the previous one afterwards.
     */
    public static class LayerTypeRestorer extends AnimatorListenerAdapter {
        private final View view;
        private final int layerType;
        private final int originalLayerType;

        public LayerTypeRestorer(RevealRequest request, int layerType) {
            view = request.view;
            this.layerType = layerType;
            // The layer type to restore is read at construction, so create the restorer before
            // anything else changes it.
            originalLayerType = view.getLayerType();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            view.setLayerType(layerType, null);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            view.setLayerType(originalLayerType, null);
        }
    }
}
