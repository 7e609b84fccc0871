/*
 * Fades a view from its current alpha to 0 over 300 ms; the view's animator runs the end action
 * once the fade finishes.
 */
package net.selvovex.squarez.customviews.tutorial.parts.highlight;

import android.view.View;

/**
 * Fades the tutorial's scrim out, then runs endAction (may be null).
 */
public class HighlightExitEffect {

    public void exit(View view, Runnable endAction) {
        view.animate().alpha(0f).setDuration(300).withEndAction(endAction);
    }
}
