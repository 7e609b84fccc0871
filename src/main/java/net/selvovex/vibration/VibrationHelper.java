/*
 * Plays fixed vibration patterns through one Vibrator kept in a static field. initialize must run
 * first with a Context; until then, or if the lookup gave null, each vibrate call does nothing.
 */
package net.selvovex.vibration;

import android.content.Context;
import android.os.Vibrator;

public class VibrationHelper {

    private static Vibrator vibrator;
    /**
     * Each pattern alternates off and on times in milliseconds, starting with an off delay; the
     * triple pulse vibrates 100, 100 and 150 ms with 50 ms gaps.
     */
    private static final long[] tapPattern          = {0, 10};
    private static final long[] clickPattern        = {0, 80};
    private static final long[] buzzPattern         = {0, 200};
    private static final long[] triplePulsePattern  = {0, 100, 50, 100, 50, 150};
    private static final long[] longPattern         = {0, 1000};
    private static final long[] shortPattern        = {0, 20};

    public static void initialize(Context context) {
        // A later call replaces the stored Vibrator for every method.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void vibrateTap() {
        if (vibrator != null) {
            // Repeat index -1 plays the pattern once without looping.
            vibrator.vibrate(tapPattern, -1);
        }
    }

    public static void vibrateTriplePulse() {
        if (vibrator != null) {
            vibrator.vibrate(triplePulsePattern, -1);
        }
    }

    public static void vibrateLong() {
        if (vibrator != null) {
            vibrator.vibrate(longPattern, -1);
        }
    }

    public static void vibrateShort() {
        if (vibrator != null) {
            vibrator.vibrate(shortPattern, -1);
        }
    }
}
