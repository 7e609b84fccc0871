/*
 * Robolectric check that a tutorial overlay, configured the way the game screens configure it, is
 * added to the window's root view when shown, stays when its own background is clicked because it
 * is not cancelable, and is removed after its button is clicked. The dismiss listener must fire
 * exactly once, even when the button is clicked twice. The main looper is advanced after each step
 * so that the enter and exit effects posted by the dialog can run.
 */
package net.selvovex.squarez.customviews.tutorial;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import net.selvovex.squarez.R;
import net.selvovex.squarez.customviews.tutorial.parts.button.ButtonConfig;
import net.selvovex.squarez.customviews.tutorial.parts.effects.ButtonEnterEffect;
import net.selvovex.squarez.customviews.tutorial.parts.effects.ButtonExitEffect;
import net.selvovex.squarez.customviews.tutorial.parts.effects.LabelEnterEffect;
import net.selvovex.squarez.customviews.tutorial.parts.effects.LabelExitEffect;
import net.selvovex.squarez.customviews.tutorial.parts.highlight.HighlightEnterEffect;
import net.selvovex.squarez.customviews.tutorial.parts.highlight.HighlightExitEffect;
import net.selvovex.squarez.customviews.tutorial.parts.label.LabelConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialDialogTest {

    @Test
    public void theButtonClosesTheTutorialAndTellsTheListenerOnce() {
        // setup() drives the activity through create, start and resume, so it has a window whose
        // root view can host the overlay.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        View target = new View(activity);
        content.addView(target, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(content);
        // Runs pending main-thread work so the content view is attached before its root view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = (ViewGroup) target.getRootView();
        // Child count before show(): the overlay is expected to be appended at exactly this index,
        // and the count must return to this value after dismissal.
        int children = root.getChildCount();
        // A one-element array lets the anonymous listener increment a counter from a local that
        // must be effectively final.
        final int[] dismissed = {0};

        // Built as GameBaseActivity.buildTutorial builds it.
        new TutorialDialog(root)
                .setTarget(target, false)
                .setCancelable(false)
                .setScrimColor(0xF0607D8B)
                .setHighlightEffects(new HighlightEnterEffect(), new HighlightExitEffect())
                .setLabel(new LabelConfig.Builder(activity).setTitle("title").setDescription("text")
                        .setTitleStyle(R.style.TutorialTitleStyle).setDescriptionStyle(R.style.TutorialDescriptionStyle)
                        .build(), new LabelEnterEffect(), new LabelExitEffect())
                .setButton(new ButtonConfig.Builder(activity).addRules(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        .setText("ok").setDismissOnClick(true).setStyle(R.style.TutorialOkButton)
                        .build(), new ButtonEnterEffect(), new ButtonExitEffect())
                .setDismissListener(new TutorialDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        dismissed[0]++;
                    }
                })
                .show();
        // Advances 500 ms of looper time so the posted enter effects run before the overlay is
        // inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // show() appends the overlay after the existing children, so index children picks it out.
        ViewGroup overlay = (ViewGroup) root.getChildAt(children);

        // With setCancelable(false), a click on the overlay itself must leave it attached, so the
        // root still has one extra child.
        overlay.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(children + 1, root.getChildCount());

        // The button is taken as the overlay's third child; the test depends on that child order.
        Button button = (Button) overlay.getChildAt(2);
        button.performClick();
        // The second click checks that a dismiss already under way does not notify the listener
        // again.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Once the exit effects have run, the overlay is gone and the listener has been called
        // once.
        assertEquals(children, root.getChildCount());
        assertEquals(1, dismissed[0]);
    }
}
