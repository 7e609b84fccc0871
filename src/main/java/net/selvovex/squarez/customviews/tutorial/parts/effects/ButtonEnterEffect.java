package net.selvovex.squarez.customviews.tutorial.parts.effects;

import android.view.View;

/**
 * Fades the tutorial's button in.
 */
public class ButtonEnterEffect {

    public void enter(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(300);
    }
}
