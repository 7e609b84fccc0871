/*
 * Holds the settings TutorialDialog reads to build its button. They are filled through a Builder
 * whose build returns the same object it has been changing, so setters called after build still
 * change it.
 */
package net.selvovex.squarez.customviews.tutorial.parts.button;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The tutorial's button: its size, RelativeLayout rules, text, style and whether it closes the
 * tutorial.
 */
public class ButtonConfig {

    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * RelativeLayout verb constants, each added without an anchor; with none, the button sits at
     * the overlay's top left.
     */
    public int[] rules = new int[0];
    public String text;
    public boolean dismissOnClick;
    public int style;

    public static class Builder {

        private final ButtonConfig config = new ButtonConfig();

        public Builder(Context context) {
        }

        public Builder setWidth(int width) {
            config.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            config.height = height;
            return this;
        }

        public Builder addRules(int... rules) {
            // Replaces any earlier rules rather than adding to them, and keeps the passed array
            // itself.
            config.rules = rules;
            return this;
        }

        public Builder setText(String text) {
            config.text = text;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            config.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setStyle(int style) {
            config.style = style;
            return this;
        }

        public ButtonConfig build() {
            return config;
        }
    }
}
