/*
 * Runs the return transition for a fragment and then leaves it. listenForBack routes the back key
 * on the holder's view to goBack. goBack hands the holder to TransitionHelper.startTransition with
 * a Runnable that runs the caller's callback or, when there is none, pops the fragment's back
 * stack. The two constructors take either a framework or a support fragment, and each sets only
 * its own field.
 */
package net.selvovex.transition;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import net.selvovex.transition.base.TransitionHelper;
import net.selvovex.transition.base.TransitionHolder;

public class TransitionReturn {

    /**
     * Only the field matching the constructor used is set, and goBack branches on whether fragment
     * is null.
     */
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    private final TransitionHolder holder;
    private TimeInterpolator interpolator;
    /**
     * Passed to startTransition; stays null unless setAnimatorListener is called.
     */
    private Animator.AnimatorListener listener;

    public TransitionReturn(final Fragment fragment, final TransitionHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    public TransitionReturn(final android.support.v4.app.Fragment fragment, final TransitionHolder holder) {
        this.supportFragment = fragment;
        this.holder = holder;
    }

    /**
     * Set animator listener
     *
     * @param animatorListener AnimatorListener from Animator
     * @return TransitionReturn
     */
    public TransitionReturn setAnimatorListener(Animator.AnimatorListener animatorListener) {
        this.listener = animatorListener;
        return this;
    }

    /**
     * Makes the transition view handle the back key by running the exit transition
     */
    public void listenForBack() {
        listenForBack(null);
    }

    /**
     * Makes the transition view handle the back key by running the exit transition
     */
    public void listenForBack(final Runnable onBack) {
        // The interpolator is only assigned here, so goBack() called before any listenForBack() passes a
        // null interpolator on.
        if (interpolator == null) interpolator = new DecelerateInterpolator();
        final View overlay = holder.view;
        // The view must be focusable in touch mode and hold focus for key events to reach its
        // listener.
        overlay.setFocusableInTouchMode(true);
        overlay.requestFocus();
        overlay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed on both key down and key up, but goBack runs only on key up, so
                // one press starts one exit; other keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        goBack(onBack);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void goBack() {
        goBack(null);
    }

    /**
     * An onBack callback, when given, replaces the default back-stack pop entirely.
     */
    public void goBack(final Runnable onBack) {
        TransitionHelper.startTransition(holder, interpolator, new Runnable() {
            @Override
            public void run() {
                if (onBack != null) {
                    onBack.run();
                } else {
                    if (TransitionReturn.this.fragment == null) {
                        // Pops only while the fragment is resumed and has a FragmentManager;
                        // otherwise the Runnable does nothing.
                        if (TransitionReturn.this.supportFragment.isResumed()) {
                            android.support.v4.app.FragmentManager fragmentManager = TransitionReturn.this.supportFragment.getFragmentManager();
                            if (fragmentManager != null) fragmentManager.popBackStack();
                        }
                    } else {
                        if (TransitionReturn.this.fragment.isResumed()) {
                            FragmentManager fragmentManager = TransitionReturn.this.fragment.getFragmentManager();
                            if (fragmentManager != null) fragmentManager.popBackStack();
                        }
                    }
                }

            }
        }, listener);
    }
}
