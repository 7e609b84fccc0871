/*
 * Builds an RCountdown from attributes and reads what it shows by joining the text views around
 * its dots. The first test drives the countdown with the main looper's clock through 65 seconds,
 * in a non-default time zone, and checks the display, the finish callback and the stopped state.
 * The second checks the seconds-only display.
 */
package net.selvovex.squarez.customviews.countdown;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import net.selvovex.squarez.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RCountdownTest {

    /**
     * Captured per test instance and restored after each test, because setDefault changes the zone
     * for the whole JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void showsMinutesAndSecondsInAnyZoneAndTellsTheListenerAtZero() {
        // A zone offset by five and a half hours, so a display that formatted the time as a local
        // clock would show wrong digits.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        RCountdown countdown = new RCountdown(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.showMinutes, "true")
                .addAttribute(R.attr.showSeconds, "true")
                .build());
        final int[] finished = {0};
        countdown.setListener(new CountdownListener() {
            @Override
            public void onFinish() {
                finished[0]++;
            }
        });

        // 65000 ms is 1 minute 5 seconds, shown as 01:05.
        countdown.setInitialTime(65000);
        assertEquals("01:05", text(countdown));

        countdown.startTimer();
        // 30 seconds of looper time leaves 35 seconds: 00:35.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(0, finished[0]);
        assertEquals("00:35", text(countdown));

        // 40 more seconds goes past the 35 left. The listener must still have been called exactly
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(1, finished[0]);
        assertEquals("00:00", text(countdown));
        assertFalse(countdown.isRunning());
        // The full initial time, even though the countdown has stopped.
        assertEquals(65000, countdown.getRunningTime());
    }

    @Test
    public void aCountdownWithoutMinutesShowsItsSeconds() {
        RCountdown countdown = new RCountdown(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.showSeconds, "true")
                .build());
        countdown.setInitialTime(65000);
        // 65 seconds with minutes off shows only the remaining 5 seconds after the dots.
        assertEquals(":05", text(countdown));
    }

    /** The digits and dots as shown, e.g. "01:05". */
    private static String text(RCountdown countdown) {
        // The row is the dots view's parent. Every TextView child is joined in layout order, and
        // other children are skipped.
        ViewGroup row = (ViewGroup) countdown.findViewById(R.id.dots_tetView).getParent();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView) {
                shown.append(((TextView) row.getChildAt(i)).getText());
            }
        }
        return shown.toString();
    }
}
