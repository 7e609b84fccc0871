/*
 * Opens the about dialog in a plain AppCompatActivity, taps each of its rows and checks the intent
 * each tap sends, then checks that the close row dismisses the dialog. click() taps a view inside
 * the dialog and idles the main looper; chosen() and opened() then take the next started activity
 * from the activity's shadow and unwrap it.
 */
package net.selvovex.squarez.main.about.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import net.selvovex.squarez.AppStatics;
import net.selvovex.squarez.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutDialogTest {

    private AppCompatActivity activity;
    private Dialog dialog;

    @Test
    public void eachLinkSendsItsIntentAndCloseEndsTheDialog() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The dialog is added through the fragment manager, so the looper is idled before the
        // fragment is looked up by its tag.
        AboutDialog.show(activity.getSupportFragmentManager(), 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ((AboutDialog) activity.getSupportFragmentManager().findFragmentByTag(AboutDialog.TAG)).getDialog();
        assertEquals("Version 1.2", ((TextView) dialog.findViewById(R.id.version_textView)).getText().toString());

        // Tapping the version text shares the game through a chooser; chosen() returns the intent
        // wrapped inside it.
        Intent share = chosen(R.id.version_textView);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The email row also goes through a chooser, with the address and a subject naming the
        // game and its version.
        Intent email = chosen(R.id.email_layout);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("contact@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Squarez 1.2", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://www.example.com", opened(R.id.website_layout));
        assertEquals("https://www.instagram.com/exampleauthor", opened(R.id.author_layout));
        assertEquals("https://www.facebook.com/examplegame", opened(R.id.facebook_imageView));
        assertEquals("https://twitter.com/examplegame", opened(R.id.twitter_imageView));
        assertEquals("https://www.instagram.com/examplegame", opened(R.id.instagram_imageView));

        click(R.id.close_layout);
        // The close runs through the looper, so a second of looper time is advanced before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what the
     * preceding tap started; the link comes back as the intent's data string.
     */
    private String opened(int id) throws Exception {
        click(id);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * Checks that the started intent is a chooser and returns its EXTRA_INTENT, the intent the
     * user would pick a target for.
     */
    private Intent chosen(int id) throws Exception {
        click(id);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void click(int id) throws Exception {
        // The throttle's window is real time; each tap here is a separate, unhurried one
        AppStatics.allowClick();
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
