/*
 * Maps a chapter number to its background drawable and its window colour through two parallel
 * arrays indexed by chapter.
 */
package net.selvovex.squarez.display;

import net.selvovex.core.ColorUtils;
import net.selvovex.squarez.R;

/**
 * Background art and window colour of each chapter; chapter 0 is the infinity mode.
 */
public class BackgroundResolver {

    /**
     * Nineteen entries for chapters 0 to 18; the colour array must keep the same length and order.
     */
    private static final int[] BACKGROUNDS = {R.drawable.bg_chapter_0, R.drawable.bg_chapter_1, R.drawable.bg_chapter_2,
            R.drawable.bg_chapter_3, R.drawable.bg_chapter_4, R.drawable.bg_chapter_5, R.drawable.bg_chapter_6,
            R.drawable.bg_chapter_7, R.drawable.bg_chapter_8, R.drawable.bg_chapter_9, R.drawable.bg_chapter_10,
            R.drawable.bg_chapter_11, R.drawable.bg_chapter_12, R.drawable.bg_chapter_13, R.drawable.bg_chapter_14,
            R.drawable.bg_chapter_15, R.drawable.bg_chapter_16, R.drawable.bg_chapter_17, R.drawable.bg_chapter_18};

    private static final int[] COLORS = {R.color.chapter_bg_0, R.color.chapter_bg_1, R.color.chapter_bg_2,
            R.color.chapter_bg_3, R.color.chapter_bg_4, R.color.chapter_bg_5, R.color.chapter_bg_6,
            R.color.chapter_bg_7, R.color.chapter_bg_8, R.color.chapter_bg_9, R.color.chapter_bg_10,
            R.color.chapter_bg_11, R.color.chapter_bg_12, R.color.chapter_bg_13, R.color.chapter_bg_14,
            R.color.chapter_bg_15, R.color.chapter_bg_16, R.color.chapter_bg_17, R.color.chapter_bg_18};

    public static int backgroundFor(int chapter) {
        // Returns the drawable's resource id; a chapter outside 0 to 18 throws
        // ArrayIndexOutOfBoundsException.
        return BACKGROUNDS[chapter];
    }

    public static int colorFor(int chapter) {
        // Unlike backgroundFor, resolves the resource into a colour value through ColorUtils.
        return ColorUtils.getColor(COLORS[chapter]);
    }
}
