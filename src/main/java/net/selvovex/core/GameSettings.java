/*
 * Holds app-wide state in static fields: the application context, the screen size and scaled size,
 * the loaded fonts, resource-qualifier flags and user options mirrored from preferences. init must
 * run first, because PrefsManager, ColorUtils and the other helpers read appContext from here.
 * Each setter updates the in-memory field and writes the same key through PrefsManager. Each
 * getter returns only the in-memory copy, so values loaded by init stay current without reading
 * storage again.
 */
package net.selvovex.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

public class GameSettings {

    /**
     * Set only by init, and null until then.
     */
    public static Context appContext;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * The screen pixel size divided by the factor from DisplayUtil.calculateScale, using integer
     * division.
     */
    public static int scaledWidth;
    public static int scaledHeight;
    public static Typeface fontBold;
    public static Typeface fontRegular;
    public static Typeface fontLight;

    /**
     * Resource-qualifier flags read from boolean resources in init; only is600SwActive and
     * is720SwActive expose them.
     */
    private static boolean isSwDefault = false;
    private static boolean isSw330 = false;
    private static boolean isSw480 = false;
    private static boolean isSw600 = false;
    private static boolean isSw720 = false;

    private static boolean isMdpi = false;
    private static boolean isXhdpi = false;
    private static boolean isXhdpiAlt = false;
    private static boolean isXxhdpi = false;
    private static boolean isXxxhdpi = false;

    /**
     * In-memory copies of stored preferences, loaded in init with the defaults passed to
     * PrefsManager and kept in step by the setters below.
     */
    private static boolean isPremiumUser;
    private static boolean isColorBlind;
    private static boolean isInfinityUnlocked;
    private static boolean infinityUnlockedShown;
    private static boolean vibrationEnabled;
    private static boolean soundEnabled;
    private static boolean musicEnabled;
    private static boolean infinityTutorialShown;
    private static boolean shouldTryGoogleLogin;
    private static boolean showCrossPromo;
    /**
     * Time of first launch in epoch milliseconds; -1 in storage means it was never recorded.
     */
    private static long firstRunMillis;
    private static int difficulty;

    /**
     * Must be called before any other member. The context is stored first because the later
     * PrefsManager.getInstance call builds the preferences store from it.
     */
    public static void init(Context context) {
        appContext = context;

        isSwDefault = appContext.getResources().getBoolean(R.bool.sw_default);
        isSw330 = appContext.getResources().getBoolean(R.bool.sw_330);
        isSw480 = appContext.getResources().getBoolean(R.bool.sw_480);
        isSw600 = appContext.getResources().getBoolean(R.bool.sw_600);
        isSw720 = appContext.getResources().getBoolean(R.bool.sw_720);

        // Logs only the first matching width flag in the order listed; the chain has no other
        // effect.
        if (isSwDefault) {
            Logger.logVerbose("isDefaultSW");
        } else if (isSw330) {
            Logger.logVerbose("is330SW");
        } else if (isSw480) {
            Logger.logVerbose("is480SW");
        } else if (isSw600) {
            Logger.logVerbose("is600SW");
        } else if (isSw720) {
            Logger.logVerbose("is720SW");
        } else {
            Logger.logVerbose("nothing");
        }


        isMdpi = appContext.getResources().getBoolean(R.bool.mdpi);
        isXhdpi = appContext.getResources().getBoolean(R.bool.xhdpi);
        isXhdpiAlt = appContext.getResources().getBoolean(R.bool.xhdpi);
        isXxhdpi = appContext.getResources().getBoolean(R.bool.xxhdpi);
        isXxxhdpi = appContext.getResources().getBoolean(R.bool.xxxhdpi);

        // Reads the system display metrics rather than the context's metrics to get the device's
        // pixel size.
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        int scalingFactor = DisplayUtil.calculateScale(screenWidth, screenHeight);
        // Integer division truncates, so a 1081-pixel width with a factor of 2 gives 540.
        scaledWidth = screenWidth / scalingFactor;

        scaledHeight = screenHeight / scalingFactor;

        Logger.logVerbose("height: " + screenHeight + ", width " + screenWidth);

        fontBold = Typeface.createFromAsset(context.getAssets(), "Comfortaa-Bold.ttf");
        fontLight = Typeface.createFromAsset(context.getAssets(), "Comfortaa-Light.ttf");
        fontRegular = Typeface.createFromAsset(context.getAssets(), "Comfortaa-Regular.ttf");

        // Defaults differ by key: premium, color-blind and the infinity flags start false;
        // vibration, music, sound, login and cross-promo start true; difficulty starts at 1.
        isPremiumUser = PrefsManager.getInstance().getBoolean("IS_PREMIUM_USER", false);
        isColorBlind = PrefsManager.getInstance().getBoolean("IS_COLOR_BLIND", false);
        isInfinityUnlocked = PrefsManager.getInstance().getBoolean("IS_INFINITY_UNLOCKED", false);
        infinityUnlockedShown = PrefsManager.getInstance().getBoolean("INFINITY_UNLOCKED_SHOWN", false);
        vibrationEnabled = PrefsManager.getInstance().getBoolean("IS_VIBRATION_ENABLED", true);
        musicEnabled = PrefsManager.getInstance().getBoolean("IS_MUSIC_ENABLED", true);
        soundEnabled = PrefsManager.getInstance().getBoolean("IS_SOUND_ENABLED", true);
        infinityTutorialShown = PrefsManager.getInstance().getBoolean("IS_INFINITY_TUTORIAL_SHOWN", false);
        shouldTryGoogleLogin = PrefsManager.getInstance().getBoolean("SHOULD_TRY_LOGIN_GOOGLE_LOGIN", true);
        showCrossPromo = PrefsManager.getInstance().getBoolean("SHOULD_SHOW_SKILLZ_CROSS_PROMO", true);
        firstRunMillis = PrefsManager.getInstance().getLong("FIRST_RUN_MILLISECONDS", -1);
        difficulty = PrefsManager.getInstance().getInt("GAME_DIFFICULTY", 1);
        // On the first run the current time is stored, so later launches keep the original
        // first-run time that shouldShowCrossPromo measures from.
        if (firstRunMillis == -1) {
            firstRunMillis = System.currentTimeMillis();
            PrefsManager.getInstance().putLong("FIRST_RUN_MILLISECONDS", firstRunMillis);
        }

    }

    public static boolean isPremiumUser() {
        return isPremiumUser;
    }

    /**
     * Writes to storage before updating the field, while the setters below update the field first;
     * either order leaves the two in agreement once the call returns.
     */
    public static void enablePremium() {
        PrefsManager.getInstance().putBoolean("IS_PREMIUM_USER", true);
        isPremiumUser = true;
    }

    public static void disablePremium() {
        PrefsManager.getInstance().putBoolean("IS_PREMIUM_USER", false);
        isPremiumUser = false;
    }

    public static boolean isColorBlind() {
        return isColorBlind;
    }

    public static void setColorBlind(boolean value) {
        GameSettings.isColorBlind = value;
        PrefsManager.getInstance().putBoolean("IS_COLOR_BLIND", isColorBlind);
    }

    public static boolean isInfinityUnlocked() {
        return isInfinityUnlocked;
    }

    public static void setInfinityUnlocked(boolean value) {
        GameSettings.isInfinityUnlocked = value;
        PrefsManager.getInstance().putBoolean("IS_INFINITY_UNLOCKED", isInfinityUnlocked);
    }

    /**
     * True only once infinity is unlocked and the unlock notice has not yet been marked shown by
     * markInfinityUnlockedShown.
     */
    public static boolean shouldShowInfinityPromo() {
        return isInfinityUnlocked && !infinityUnlockedShown;
    }

    public static void markInfinityUnlockedShown() {
        GameSettings.infinityUnlockedShown = true;
        PrefsManager.getInstance().putBoolean("INFINITY_UNLOCKED_SHOWN", infinityUnlockedShown);
    }

    public static boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public static void setVibrationEnabled(boolean value) {
        GameSettings.vibrationEnabled = value;
        PrefsManager.getInstance().putBoolean("IS_VIBRATION_ENABLED", vibrationEnabled);
    }

    public static void setSoundEnabled(boolean value) {
        GameSettings.soundEnabled = value;
        PrefsManager.getInstance().putBoolean("IS_SOUND_ENABLED", value);
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static void setMusicEnabled(boolean value) {
        GameSettings.musicEnabled = value;
        PrefsManager.getInstance().putBoolean("IS_MUSIC_ENABLED", value);
    }

    public static boolean isMusicEnabled() {
        return musicEnabled;
    }

    public static void setInfinityTutorialShown(boolean value) {
        GameSettings.infinityTutorialShown = value;
        PrefsManager.getInstance().putBoolean("IS_INFINITY_TUTORIAL_SHOWN", value);
    }

    public static boolean isInfinityTutorialShown() {
        return infinityTutorialShown;
    }

    public static void disableGoogleLoginPrompt() {
        GameSettings.shouldTryGoogleLogin = false;
        PrefsManager.getInstance().putBoolean("SHOULD_TRY_LOGIN_GOOGLE_LOGIN", false);
    }

    public static boolean shouldShowCrossPromo() {
        // 1000*60*60*24 is 86,400,000 ms, one day, and fits in an int. For example, a first run at
        // 0 gives true only from 86,400,001 ms on, and only while disableCrossPromo has not been
        // called.
        return showCrossPromo && System.currentTimeMillis() - firstRunMillis > 1000 * 60 * 60 * 24;
    }

    public static void disableCrossPromo() {
        GameSettings.showCrossPromo = false;
        PrefsManager.getInstance().putBoolean("SHOULD_SHOW_SKILLZ_CROSS_PROMO", false);
    }

    public static boolean shouldTryGoogleLogin() {
        return shouldTryGoogleLogin;
    }

    public static boolean is600SwActive(){
        return isSw600;
    }

    public static boolean is720SwActive(){
        return isSw720;
    }

    public static int getDifficulty() {
        return difficulty;
    }

    /**
     * Stores the value as given, with no range check; init falls back to 1 when nothing is stored.
     */
    public static void setDifficulty(int difficulty) {
        GameSettings.difficulty = difficulty;
        PrefsManager.getInstance().putInt("GAME_DIFFICULTY", difficulty);
    }
}
