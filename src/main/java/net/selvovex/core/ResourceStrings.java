/*
 * Looks up string resources through the shared application context, returning the initial empty
 * text instead of throwing when the lookup fails.
 */
package net.selvovex.core;

public class ResourceStrings {

    public static String getString(int stringId) {

        String text = "";

        try {
            text = GameSettings.appContext.getString(stringId);
        } catch (Throwable e) {

            Logger.logException(e, "getString() RStringUtils", true);

        }

        return text;
    }

    public static String getString(int stringId, String param) {

        String text = "";

        try {
            // param fills the format argument of the resource string, such as a %1$s placeholder.
            text = GameSettings.appContext.getString(stringId, param);
        } catch (Throwable e) {

            Logger.logException(e, "getString() RStringUtils", true);

        }

        return text;
    }
}
