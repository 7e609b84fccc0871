/*
 * Fades a view in over 300 ms, first setting its alpha to 0 so it always starts invisible.
 */
package net.selvovex.squarez.customviews.tutorial.parts.highlight;

import android.view.View;

/**
 * Fades the tutorial's scrim in.
 */
public class HighlightEnterEffect {

    public void enter(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(300);
    }
}
