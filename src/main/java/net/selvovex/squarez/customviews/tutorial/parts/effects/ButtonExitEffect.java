package net.selvovex.squarez.customviews.tutorial.parts.effects;

import android.view.View;

/**
 * Fades the tutorial's button out, then runs endAction (may be null).
 */
public class ButtonExitEffect {

    public void exit(View view, Runnable endAction) {
        view.animate().alpha(0f).setDuration(300).withEndAction(endAction);
    }
}
