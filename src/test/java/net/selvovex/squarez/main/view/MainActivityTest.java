/*
 * Checks the main menu activity: the Google sign-in offer on first start, and what each menu
 * button opens. setUp resets stores and settings and builds a fresh MainActivity whose start
 * already launches sign-in, so each test first consumes or checks that launch. click() taps a view
 * and idles the main looper, and infoText() reads and then closes the info dialog a tap raised.
 */
package net.selvovex.squarez.main.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import net.selvovex.squarez.AppStatics;
import net.selvovex.core.GameSettings;
import net.selvovex.squarez.R;
import net.selvovex.squarez.game.gameplay.infinitymode.view.InfinityModeGameActivity;
import net.selvovex.squarez.game.levelsmenu.view.LevelsMenuActivity;
import net.selvovex.squarez.main.about.view.AboutDialog;
import net.selvovex.squarez.main.settings.view.SettingsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppStatics.resetStores();
        GameSettings.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void offersGoogleSignInOnceThenSignsInSilently() {
        // Online and never asked: the interactive Google sign-in is offered
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // An activity started for a result is also recorded among started activities, so that
        // entry is drained here; the assertNull below then sees only what the second activity
        // starts.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("id")));

        // A second activity, built after the sign-in succeeded, starts nothing and is connected
        // without asking.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(next).getNextStartedActivity());
        assertTrue(next.isConnected());
    }

    @Test
    public void eachMenuButtonOpensWhatItNames() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // The sign-in launched at start is taken off the queue first, so the reads below see only
        // the menu's intents.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", shadow.getNextStartedActivity().getAction());

        click(R.id.squareLevelsMode_layout);
        assertEquals(LevelsMenuActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The levels menu opens with a slide to the left, set as the pending transition.
        assertEquals(R.anim.slide_in_right, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_left, shadow.getPendingTransitionExitAnimationResourceId());

        click(R.id.squareInfinityMode_layout);
        // While infinity mode is locked the tap shows an info dialog instead of the game;
        // unlocking it in GameSettings lets the same tap start the game.
        assertEquals(activity.getString(R.string.main_infinity_locked_content), infoText());
        GameSettings.setInfinityUnlocked(true);
        click(R.id.squareInfinityMode_layout);
        Intent infinity = shadow.getNextStartedActivity();
        assertEquals(InfinityModeGameActivity.class.getName(), infinity.getComponent().getClassName());
        assertTrue(infinity.hasExtra("EXTRA_CIRCULAR_REVEAL_X"));

        click(R.id.squareMultiPlayer_layout);
        assertEquals(activity.getString(R.string.main_cming_soon), infoText());

        click(R.id.squareShop_layout);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ShopDialog"));

        click(R.id.like_imageView);
        Uri store = shadow.getNextStartedActivity().getData();
        // The rating link points at this app's store page, so it ends with the package name.
        assertTrue(store.toString().endsWith(activity.getPackageName()));

        click(R.id.settings_imageView);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SettingsDialog.TAG));

        click(R.id.about_imageView);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(AboutDialog.TAG));
    }

    private void click(int id) throws Exception {
        // The throttle's window is real time; each tap here is a separate, unhurried one
        AppStatics.allowClick();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String infoText() {
        // The dialog is dismissed and the looper idled so the next lookup by the same tag finds
        // the next dialog, not this one.
        DialogFragment info = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("infodialogtag");
        String text = ((TextView) info.getDialog().findViewById(R.id.description_textView)).getText().toString();
        info.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }
}
