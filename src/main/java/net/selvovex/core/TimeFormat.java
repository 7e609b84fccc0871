/*
 * Formats a duration as two-digit minutes and seconds.
 */
package net.selvovex.core;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public class TimeFormat {

    private static final SimpleDateFormat format24h = new SimpleDateFormat("HH:mm MMM/dd/yyyy");
    private static final SimpleDateFormat format12h = new SimpleDateFormat("hh:mm a MMM/dd/yyyy");

    /**
     * Hours are dropped: 125,000 ms gives 2 minutes and 125-120 = 5 seconds, "02:05"; 3,725,000 ms
     * (1 h 2 min 5 s) also gives "02:05".
     */
    public static String formatMinutesSeconds(long timeInMilliseconds) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliseconds));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds));
        return String.format("%02d:%02d", minutes, seconds);
    }
}
