/*
 * Converts display sizes: the common divisor of two screen sides, and dp to pixels with either a
 * context's resources or the system's.
 */
package net.selvovex.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class DisplayUtil {

    /**
     * The greatest common divisor of the two sides, so that both divide into the screen's aspect
     * ratio; never 0, since GameSettings divides by it.
     */
    public static int calculateScale(int width, int height) {
        int a = Math.abs(width);
        int b = Math.abs(height);
        // Euclid's loop: 1920 and 1080 pass through 840, 240 and 120, giving 120, so the ratio is
        // 16:9.
        while (b != 0) {
            int rest = a % b;
            a = b;
            b = rest;
        }
        // Two sides of 0 would leave 0 here; the max turns it into 1.
        return Math.max(a, 1);
    }

    public static int dpToPx(float dp, Context context) {
        return dpToPx(dp, context.getResources());
    }

    public static int dpToPx(float dp) {
        return dpToPx(dp, Resources.getSystem());
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, so 26.
     */
    private static int dpToPx(float dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
