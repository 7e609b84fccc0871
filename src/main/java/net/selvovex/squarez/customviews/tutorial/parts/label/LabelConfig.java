/*
 * Holds the text and layout settings TutorialDialog uses for its label. They are filled by a
 * Builder that returns the object it edits, so later setter calls still change a built config.
 */
package net.selvovex.squarez.customviews.tutorial.parts.label;

import android.content.Context;
import android.view.Gravity;

/**
 * Title and description of a tutorial, with their text styles, gravity and padding.
 */
public class LabelConfig {

    public String title;
    public String description;
    /**
     * Style resources passed to each TextView's constructor; 0 adds no style.
     */
    public int titleStyle;
    public int descriptionStyle;
    /**
     * Gravity of the title and description within the label, centred unless set.
     */
    public int gravity = Gravity.CENTER;
    /**
     * Pixels in the order left, top, right, bottom, all 0 by default; the array is final, but its
     * values change.
     */
    public final int[] padding = new int[4];

    public static class Builder {

        private final LabelConfig config = new LabelConfig();

        public Builder(Context context) {
        }

        public Builder setTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            config.description = description;
            return this;
        }

        public Builder setTitleStyle(int style) {
            config.titleStyle = style;
            return this;
        }

        public Builder setDescriptionStyle(int style) {
            config.descriptionStyle = style;
            return this;
        }

        public Builder setGravity(int gravity) {
            config.gravity = gravity;
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            config.padding[0] = left;
            config.padding[1] = top;
            config.padding[2] = right;
            config.padding[3] = bottom;
            return this;
        }

        public LabelConfig build() {
            return config;
        }
    }
}
