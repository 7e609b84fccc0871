/*
 * Turns color resource ids into ARGB ints through the shared application context, and caches a
 * fixed palette in static fields when the class loads.
 */
package net.selvovex.core;

import android.os.Build;

public class ColorUtils {

    /**
     * These run once, when the class is first used, so GameSettings.init must have set appContext
     * before then; otherwise every lookup fails and each field holds -1.
     */
    public final static int colorAccent = getColor(R.color.colorAccent);
    public final static int colorGreyDark = getColor(R.color.grey_dark_bg);
    public final static int colorRedBg = getColor(R.color.red_bg);
    public final static int colorBlueBg = getColor(R.color.blue_bg);
    public final static int colorWhite = getColor(R.color.white);
    public final static int colorPurpleBg = getColor(R.color.purple_bg);
    public final static int colorGreenBg = getColor(R.color.green_bg);
    public final static int colorGreenCompleted = getColor(R.color.green_completed);
    public final static int colorOrangeUnlocked = getColor(R.color.orange_unlocked);
    public final static int colorRedLocked = getColor(R.color.red_locked);
    public final static int colorBlindGreyCardBg = getColor(R.color.blindcolor_grey_card_bg);
    public final static int colorGreyDisabled = getColor(R.color.grey_disabled);

    /**
     * Uses the theme-aware lookup on API 23 and up. If that throws, it logs and retries the older
     * lookup without a theme, and if that also throws the result stays -1.
     */
    public static int getColor(final int colorId) {
        int color  = -1;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = GameSettings.appContext.getResources().getColor(colorId, GameSettings.appContext.getTheme());
            } else {
                color = GameSettings.appContext.getResources().getColor(colorId);
            }
        } catch (Throwable e) {
            Logger.logException(e, "RUtils.getColor()", true);
            try {
                color = GameSettings.appContext.getResources().getColor(colorId);
            } catch (Throwable e2) {
            }
        }
        return color;
    }
}
