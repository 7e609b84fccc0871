/*
 * Drives GoogleGamesActivity through an interactive sign-in under Robolectric. The started sign-in
 * intent is answered with RESULT_OK and a GoogleSignInAccount extra, after which the activity
 * counts as connected and a pushed infinity score reaches its leaderboards client. A second
 * activity then shows that an already signed-in account still needs signInSilently to run before
 * showLeaderboards starts anything.
 */
package net.selvovex.squarez.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import net.selvovex.squarez.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleGamesActivityTest {

    @Test
    public void anInteractiveSignInConnectsTheLeaderboards() {
        GoogleGamesActivity activity = Robolectric.buildActivity(GoogleGamesActivity.class).setup().get();
        assertFalse(activity.isConnected());

        activity.startSignInIntent();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("player")));
        // The main looper is idled so that work posted by the sign-in result runs before
        // isConnected is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isConnected());
        activity.pushInfinityToLeaderboard(12);
        // The score is read back from the client under the infinity leaderboard id, which shows
        // the push went through that client.
        assertEquals(12, activity.leaderboardsClient.getBestScore(activity.getString(R.string.leaderboard_infinity_id)));

        // A later screen has the account cached, but no client until its silent sign-in has run
        GoogleGamesActivity next = Robolectric.buildActivity(GoogleGamesActivity.class).setup().get();
        assertTrue(next.isSignedIn());
        next.showLeaderboards();
        // Before the silent sign-in has run, no leaderboard screen may be started.
        assertNull(shadowOf(next).getNextStartedActivityForResult());
        next.signInSilently(null);
        shadowOf(Looper.getMainLooper()).idle();
        next.showLeaderboards();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5510, shadowOf(next).getNextStartedActivityForResult().requestCode);
    }
}
