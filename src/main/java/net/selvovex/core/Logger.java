/*
 * Wraps android.util.Log with a default tag and a single on/off switch. Since isLoggingEnabled
 * returns false, every method here currently does nothing.
 */
package net.selvovex.core;

import android.util.Log;

public class Logger {

    public static void logException(Throwable t, String message) {
        logException(t, message, false);
    }

    /**
     * The third parameter is not read. The throwable's string form is appended to the message,
     * which is logged under the default tag.
     */
    public static void logException(Throwable t, String message, boolean includeMathRelatedCode) {

        if (isLoggingEnabled()) {
            String logTag = "Android E/AndroidRuntime";
            logError(logTag, message + " " + t, t);
        }

    }

    public static void logError(String message, Throwable t) {
        if (isLoggingEnabled()) {
            Log.e("Android E/AndroidRuntime", message, t);
        }
    }

    public static void logError(String classTag, String message, Throwable t) {
        if (isLoggingEnabled()) {
            Log.e(classTag, message, t);
        }
    }

    public static void logVerbose(String classTag, String message) {
        if (isLoggingEnabled()) {
            Log.v(classTag, message);
        }
    }

    public static void logVerbose(String message) {
        if (isLoggingEnabled()) {
            Log.v("Android E/AndroidRuntime", message);
        }
    }

    /**
     * The one switch checked by every logging method; returning true would turn on all output.
     */
    private static boolean isLoggingEnabled() {
        return false;
    }

}
