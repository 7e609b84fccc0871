/*
 * Checks the enter and return animation that TransitionLauncher builds from an origin view handed
 * over through TransitionPreparer. The origin is a 50x50 view at the top-left corner, and the
 * target is a 100x100 view placed at (100, 200). After the 300 ms enter animation, the target
 * stands in its own place at full scale. After goBack, it is moved and shrunk onto the origin, and
 * the completion callback has run.
 */
package net.selvovex.transition;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransitionReturnTest {

    @Test
    public void theTargetMovesInFromTheOriginViewAndBack() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        View origin = new View(activity);
        View target = new View(activity);
        content.addView(origin, new FrameLayout.LayoutParams(50, 50));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        params.leftMargin = 100;
        params.topMargin = 200;
        content.addView(target, params);
        activity.setContentView(content);
        // Idling runs the layout pass, so both views have their positions before the transition
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment fragment = new Fragment();
        // The fragment is the only link in this test between the preparer, which is given the
        // origin, and the launcher.
        TransitionPreparer.create(activity).setView(origin).prepare(fragment);
        TransitionReturn transitionReturn = TransitionLauncher.create(fragment).setTargetView(target).setDurationMillis(300).buildReturn(null);
        target.requestLayout();
        // 400 ms covers the 300 ms duration with some margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0f, target.getTranslationX(), 0.01f);
        assertEquals(1f, target.getScaleX(), 0.01f);

        final boolean[] back = {false};
        transitionReturn.goBack(new Runnable() {
            @Override
            public void run() {
                back[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(back[0]);
        assertEquals(-100f, target.getTranslationX(), 0.01f);
        assertEquals(-200f, target.getTranslationY(), 0.01f);
        // The offsets -100 and -200 undo the target's left and top margins, placing it on the
        // origin's corner at (0, 0). The scale 0.5 is the origin's width of 50 over the target's
        // width of 100.
        assertEquals(0.5f, target.getScaleX(), 0.01f);
    }
}
