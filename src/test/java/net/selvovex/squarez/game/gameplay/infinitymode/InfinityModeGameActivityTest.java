/*
 * Runs infinity mode through its real screen, presenter and model to check timing, scoring and
 * leaderboard submission. Each test starts a fresh activity and solves squares with solveOne(),
 * which finds a square of type 15 and performs its taps and swipe. Idling the main looper past the
 * remaining time ends a run. The first-time infinity tutorial is marked as shown so it does not
 * appear.
 */
package net.selvovex.squarez.game.gameplay.infinitymode;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;

import net.selvovex.squarez.AppStatics;
import net.selvovex.core.GameSettings;
import net.selvovex.entities.rules.TapThenSwipeRule;
import net.selvovex.squarez.R;
import net.selvovex.squarez.customviews.countdown.RCountdown;
import net.selvovex.squarez.customviews.squareviews.SquareView;
import net.selvovex.squarez.game.gameplay.infinitymode.view.InfinityModeGameActivity;
import net.selvovex.squarez.storage.CounterStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Infinity runs through the real screen, presenter and model, answered with gestures on the squares.
 */
@RunWith(RobolectricTestRunner.class)
public class InfinityModeGameActivityTest {

    private InfinityModeGameActivity activity;
    private RCountdown countdown;

    @Before
    public void setUp() throws Exception {
        // Counter and other stores are reset so every test starts with 0 squares.
        AppStatics.resetStores();
        GameSettings.setInfinityTutorialShown(true);
    }

    private void start() {
        activity = Robolectric.buildActivity(InfinityModeGameActivity.class).setup().get();
        countdown = activity.findViewById(R.id.countdownview);
        // Lets the first squares be dealt before a test reads the board or clock.
        idle(2000);
    }

    private void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Solves a square of the recipe's first type (15: tap n times, then swipe toward the named colour). */
    private void solveOne() {
        for (SquareView view : new SquareView[]{activity.square1View, activity.square2View, activity.square3View, activity.square4View}) {
            // Only type 15 squares are handled; if none is on the board, the method does nothing.
            if (view.getAttachedEntity().getType() != 15) continue;
            TapThenSwipeRule rule = (TapThenSwipeRule) view.getAttachedEntity().getRule();
            // Taps the first allowed count, then swipes the first direction of the first group: 0
            // is right, 1 is left, 2 is up, anything else is down.
            for (int i = rule.getTapRule().getTapCounts().get(0); i > 0; i--) view.onTapUp();
            int direction = rule.getSwipeRule().getDirectionGroups().get(0).get(0);
            if (direction == 0) view.onSwipeRight();
            else if (direction == 1) view.onSwipeLeft();
            else if (direction == 2) view.onSwipeUp();
            else view.onSwipeDown();
            return;
        }
    }

    private String score() {
        return ((TextView) activity.findViewById(R.id.currentSquarezCounts)).getText().toString();
    }

    @Test
    public void aSolvedSquareAddsTwoSecondsAPointAndASquare() {
        start();
        // Before any move, the run shows 6000 ms and the clock is stopped.
        assertEquals(6000, countdown.getRemainingMillis());
        assertFalse(countdown.isRunning());
        assertEquals("0", score());

        // Uptime is taken at the solve so the expected remaining time can subtract real elapsed
        // looper time.
        long tapped = SystemClock.uptimeMillis();
        solveOne();
        assertTrue(countdown.isRunning());
        idle(1500);
        assertEquals("1", score());
        assertEquals(1, CounterStore.getInstance().getCount());
        // Expected time is 6000 plus a 2000 ms bonus, minus the time idled since the solve, within
        // 300 ms.
        assertEquals(6000 + 2000 - (SystemClock.uptimeMillis() - tapped), countdown.getRemainingMillis(), 300);
    }

    @Test
    public void theEndOfARunGoesToTheInfinityLeaderboardOnlyWhenSignedIn() {
        start();
        solveOne();
        // One solve leaves at most 8000 ms, so 10 s of idling ends the run while no account is
        // signed in.
        idle(10000);
        assertFalse(activity.isConnected());

        // Signing in through an intent extra makes an account available to the next run.
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("player")));
        start();
        solveOne();
        idle(1500);
        solveOne();
        idle(10000);
        assertTrue(activity.isConnected());
        LeaderboardsClient board = Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));
        // The second run solves two squares, so the infinity leaderboard records a best score of
        // 2.
        assertEquals(2, board.getBestScore(activity.getString(R.string.leaderboard_infinity_id)));
    }
}
