/*
 * Rate-limits taps with one process-wide timestamp that all three methods share, so a click
 * accepted by any of them restarts the window for the others.
 */
package net.selvovex.core;

public class ClickThrottle {

    private static long lastClickTime = 0;

    /**
     * Accepts only when more than 700 ms have passed since the last accepted click. For example,
     * with the last click at 1000, a call at 1700 is refused and a call at 1701 is accepted.
     */
    public static boolean allowClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 700) {
            lastClickTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the inverse of allowClick, so a false result also records this click's time.
     */
    public static boolean isClickBlocked() {
        return !allowClick();
    }

    public static boolean allowClickAfter(long windowMillis) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > windowMillis) {
            lastClickTime = currentTime;
            return true;
        } else {
            return false;
        }
    }
}
