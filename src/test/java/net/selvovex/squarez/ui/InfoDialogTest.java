/*
 * Exercises InfoDialog.show, which the tests find as a DialogFragment tagged infodialogtag in the
 * activity's support fragment manager. In the first test, back leaves a non-cancellable dialog
 * open and runs no callback, and the positive button closes it and runs the positive callback.
 * Back on a cancellable dialog closes it, removes the fragment and runs the negative callback. The
 * second test checks that the texts survive activity recreation and that the buttons still close
 * the dialog when both callbacks are null.
 */
package net.selvovex.squarez.ui;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import net.selvovex.squarez.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoDialogTest {

    /**
     * Holds the names of the callbacks in the order they ran. JUnit creates a new test instance
     * for each test method, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void backClosesOnlyACancellableDialogAndRunsItsNegativeCallback() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // The false argument makes this dialog non-cancellable, as the back press below shows.
        InfoDialog.show(activity, "title", "text", "yes", "no", false, record("yes"), record("no"));
        Dialog dialog = shown(activity).getDialog();
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertTrue(calls.isEmpty());

        dialog.findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("[yes]", calls.toString());

        InfoDialog.show(activity, "title", "text", "yes", "no", true, record("yes"), record("no"));
        dialog = shown(activity).getDialog();
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("infodialogtag"));
        // The "yes" entry is left over from the first dialog; the back press adds only "no".
        assertEquals("[yes, no]", calls.toString());
    }

    @Test
    public void aRecreatedDialogKeepsItsTextsAndItsButtonsClose() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        InfoDialog.show(controller.get(), "title", "text", "yes", "no", false, null, null);
        shown(controller.get());

        // recreate() destroys and rebuilds the activity, so the dialog looked up afterwards
        // belongs to the restored fragment, not the one shown above.
        controller.recreate();
        Dialog dialog = shown(controller.get()).getDialog();
        assertEquals("text", ((TextView) dialog.findViewById(R.id.description_textView)).getText().toString());
        assertEquals("no", ((TextView) dialog.findViewById(R.id.negativeButton)).getText().toString());
        dialog.findViewById(R.id.negativeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Idles the main looper first so that pending fragment transactions finish before the tag
     * lookup. The result is null if no dialog fragment is present.
     */
    private DialogFragment shown(AppCompatActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("infodialogtag");
    }

    /**
     * Returns a callback that appends the given name to calls each time it runs.
     */
    private Runnable record(final String name) {
        return new Runnable() {
            @Override
            public void run() {
                calls.add(name);
            }
        };
    }
}
