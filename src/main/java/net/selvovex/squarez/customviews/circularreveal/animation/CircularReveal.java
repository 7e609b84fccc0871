package net.selvovex.squarez.customviews.circularreveal.animation;

import android.animation.Animator;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewAnimationUtils;

import java.lang.reflect.Method;

import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;

/**
 * Helper class to create reveal animations easily. The parent of the target view must implement
 * {@link RevealViewGroup} interface. From {@link android.os.Build.VERSION_CODES#LOLLIPOP} on, the native
 * circular reveal is used unless the parent's {@link ViewRevealManager} overrides it.
 * <p>
 * Views must be descendants of {@link android.view.ViewGroup}
 * </p>
 *
 */
public final class CircularReveal {

    /**
     * Read once at class load; true from Lollipop on.
     */
    private static final boolean SUPPORTS_CIRCULAR_REVEAL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * Create an animation which will reveal the target view beginning at a given <code>startRadius</code> and ending with
     * a given <code>endRadius</code>. The parent of the target view must implement {@link RevealViewGroup} interface.
     * When the animation is created by the {@link ViewRevealManager} and <code>layerType</code> differs from the
     * target view's current layer type, a listener handling the layer type is added to the animator.
     *
     * @param layerType    Desired view animation layer type.
     * @return Animator.
     */
    public static Animator createReveal(View view, int cx, int cy, float startRadius, float endRadius, int layerType) {

        // The reveal manager comes from the parent, so any other parent is rejected.
        if (!(view.getParent() instanceof RevealViewGroup)) {
            throw new IllegalArgumentException("Parent must be instance of RevealViewGroup " + view.getParent().getClass());
        }

        ViewRevealManager viewRevealManager = ((RevealViewGroup) view.getParent()).getViewRevealManager();

        Animator animator;

        // The manager path runs before Lollipop or when the manager opts out of the native reveal.
        if (viewRevealManager.overridesNativeAnimator() || !SUPPORTS_CIRCULAR_REVEAL) {
            ViewRevealManager.RevealRequest revealRequest = new ViewRevealManager.RevealRequest(view, cx, cy, startRadius, endRadius);
            animator = viewRevealManager.createAnimator(revealRequest);
            // Only a differing layer type gets a listener; an equal one needs no change or
            // restore.
            if (layerType != view.getLayerType()) {
                animator.addListener(new ViewRevealManager.LayerTypeRestorer(revealRequest, layerType));
            }
        } else {
            animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, startRadius, endRadius);
        }

        return animator;
    }

    // Forces the animator duration scale to 1 through reflection when the system setting differs.
    public static void overrideAnimationDurationScale() {
        if (!checkIfAnimationIsOk()) {
            try {
                Class<?> clazz = Class.forName("android.animation.ValueAnimator");
                Method setDurationScale = clazz.getMethod("setDurationScale", Float.TYPE);
                setDurationScale.invoke(null, 1.0f);
            } catch (Throwable t) {
                Logger.logException(t, "overrideAnimationDurationScale");
            }
        }
    }

    /**
     * True only when the animator duration scale reads exactly 1.0. A missing setting defaults to
     * 0 and any exception leaves false, so both count as not ok.
     */
    public static boolean checkIfAnimationIsOk() {
        boolean durationScaleIsOne = false;
        try {
            float result;

            // From API 17 the setting lives in Settings.Global; older versions keep it in
            // Settings.System.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                result = Settings.Global.getFloat(
                        GameSettings.appContext.getContentResolver(),
                        Settings.Global.ANIMATOR_DURATION_SCALE,
                        0.0f);
            } else {
                result = Settings.System.getFloat(
                        GameSettings.appContext.getContentResolver(),
                        Settings.System.ANIMATOR_DURATION_SCALE,
                        0.0f);
            }

            durationScaleIsOne = (result == 1.0f);
        } catch (Throwable t) {
            Logger.logException(t, "checkIfAnimationIsOk");
        }

        return durationScaleIsOne;
    }
}
