/*
 * Exercises the levels-mode game screen directly: dealing, progress, the clock, failure, the time
 * and auto-solve power-ups, and the first-time tutorial. start() marks tutorials as seen unless
 * asked not to, sets the difficulty, adds squares to the counter and launches chapter and level
 * through intent extras. Stores are reset before each test but not between two start() calls in
 * one test, so the counter carries over.
 */
package net.selvovex.squarez.game.gameplay.levelsmode.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import net.selvovex.squarez.AppStatics;
import net.selvovex.core.GameSettings;
import net.selvovex.core.PrefsManager;
import net.selvovex.entities.rules.TapRule;
import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.R;
import net.selvovex.squarez.customviews.countdown.RCountdown;
import net.selvovex.squarez.customviews.squareviews.SquareView;
import net.selvovex.squarez.customviews.tutorial.TutorialDialog;
import net.selvovex.squarez.game.gameplay.base.view.GameBaseActivity;
import net.selvovex.squarez.game.gameplay.failed.view.FailedActivity;
import net.selvovex.squarez.game.gameplay.pause.view.PauseDialog;
import net.selvovex.squarez.game.gameplay.success.view.SuccessDialog;
import net.selvovex.squarez.storage.CounterStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chapter 1 level 1: six "tap n times" squares, 14 s of play before difficulty.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelsModeGameActivityTest {

    private LevelsModeGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppStatics.resetStores();
    }

    private void start(int difficulty, int wallet) {
        // Chapter 1, level 1, with every tutorial marked as seen.
        start(1, 1, difficulty, wallet, true);
    }

    private void start(int chapter, int level, int difficulty, int wallet, boolean tutorialSeen) {
        if (tutorialSeen) {
            // Marks the first-time tutorial done for square types 2, 4, 9 and 15, so none of them
            // holds the clock.
            for (int type : new int[]{2, 4, 9, 15}) {
                PrefsManager.getInstance().putBoolean("tutorial_done_square_" + type, true);
            }
        }
        GameSettings.setDifficulty(difficulty);
        CounterStore.getInstance().add(wallet);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelsModeGameActivity.class)
                .putExtra("CHAPTER", chapter).putExtra("level", level);
        activity = Robolectric.buildActivity(LevelsModeGameActivity.class, intent).setup().get();
        idle(2000);
    }

    @Test
    public void dealsTheLevelAndStartsItsClock() {
        start(0, 0);
        // Progress reads solved count, a backslash, then the level's total of 6.
        assertEquals("0\\6", progress());
        for (SquareView square : squares()) {
            assertEquals(2, square.getAttachedEntity().getType());
        }
        assertTrue(activity.isTimerRunning());
        // The clock is already counting down from 21 s right after the deal.
        assertTrue(countdown().getRemainingMillis() < 21000);

        answer(activity.square1View, true);
        assertEquals("1\\6", progress());

        // A level of swipe squares runs its clock from the deal as well
        start(2, 2, 0, 0, true);
        assertTrue(activity.isTimerRunning());
    }

    @Test
    public void rightAnswersDealTheRestAndTheLastOneWins() {
        start(1, 0);
        ISquareEntity first = activity.square1View.getAttachedEntity();
        answer(activity.square1View, true);
        // A solved square gets a new entity while undealt squares remain.
        assertTrue(first != activity.square1View.getAttachedEntity());
        answer(activity.square2View, true);
        // All six are dealt: the next solved square is hidden instead of replaced
        ISquareEntity third = activity.square3View.getAttachedEntity();
        answer(activity.square3View, true);
        // Once all six are dealt, a solved square keeps its entity and is shrunk to scale 0
        // instead.
        assertTrue(third == activity.square3View.getAttachedEntity());
        assertEquals(0f, activity.square3View.getScaleX(), 0);
        answer(activity.square4View, true);
        answer(activity.square1View, true);
        // No success is shown until the sixth square is solved.
        assertNull(shown(SuccessDialog.class));
        answer(activity.square2View, true);

        assertEquals("6\\6", progress());
        assertTrue(shown(SuccessDialog.class) != null);
        // The six solved squares add 6 to the counter, and the clock stops on the win.
        assertEquals(6, CounterStore.getInstance().getCount());
        assertFalse(activity.isTimerRunning());
    }

    @Test
    public void aWrongAnswerOrTheEndOfTimeEndsTheLevel() {
        start(1, 0);
        answer(activity.square1View, false);
        Intent failed = shadowOf(activity).getNextStartedActivity();
        assertEquals(FailedActivity.class.getName(), failed.getComponent().getClassName());
        // A wrong answer starts FailedActivity and passes the failed square as a serializable
        // extra.
        assertTrue(failed.getSerializableExtra("SQUARE_ENTITY") != null);

        start(1, 0);
        answer(activity.square1View, true);
        assertNull(shown(PauseDialog.class));
        // 17 s of idling runs out the clock; the pause dialog is shown and the progress stays at 1
        // of 6.
        idle(17000);
        assertFalse(activity.isTimerRunning());
        assertTrue(shown(PauseDialog.class) != null);
        assertEquals("1\\6", progress());
    }

    @Test
    public void addTimeSpendsThirtySquaresForTenSeconds() {
        start(1, 40);
        long before = countdown().getRemainingMillis();
        activity.findViewById(R.id.powerUpTime_cardView).performClick();
        // 40 squares minus the cost of 30 leaves 10, and 10000 ms is added; the total label
        // follows the counter.
        assertEquals(10, CounterStore.getInstance().getCount());
        assertEquals(before + 10000, countdown().getRemainingMillis());
        assertEquals("10", text(R.id.totalSquares_textView));

        activity.findViewById(R.id.powerUpTime_cardView).performClick();
        // With 10 squares, fewer than 30, the second click changes nothing and the pause dialog
        // appears.
        assertEquals(10, CounterStore.getInstance().getCount());
        assertEquals(before + 10000, countdown().getRemainingMillis());
        idle(100);
        assertTrue(shown(PauseDialog.class) != null);
    }

    @Test
    public void autoSolveSpendsEightySquaresToSolveTheBoard() {
        start(1, 70);
        activity.findViewById(R.id.powerUpAutoSolve_cardView).performClick();
        idle(2000);
        // 70 is below the 80 that auto-solve costs, so nothing is spent or solved and the pause
        // dialog appears.
        assertEquals(70, CounterStore.getInstance().getCount());
        assertEquals("0\\6", progress());
        assertTrue(shown(PauseDialog.class) != null);

        start(1, 20);
        activity.findViewById(R.id.powerUpAutoSolve_cardView).performClick();
        idle(2000);
        // 70 carried over plus 20 makes 90; 90 − 80 leaves 10, and the four squares on the board
        // are solved, giving 4 of 6.
        assertEquals(10, CounterStore.getInstance().getCount());
        assertEquals("4\\6", progress());
    }

    @Test
    public void aSquaresFirstTutorialHoldsTheClockUntilDismissed() throws Exception {
        // Tutorials are not marked as seen, so the first square type's tutorial shows and the
        // clock must not start.
        start(1, 1, 1, 0, false);
        assertTrue(activity.isTutorialShown());
        assertFalse(activity.isTimerRunning());
        assertEquals("0\\6", progress());

        // The tutorial dialog is held in a private GameBaseActivity field, reached through
        // reflection to dismiss it directly.
        Field tutorial = GameBaseActivity.class.getDeclaredField("tutorialView");
        tutorial.setAccessible(true);
        ((TutorialDialog) tutorial.get(activity)).dismiss();
        idle(1000);
        assertFalse(activity.isTutorialShown());
        assertTrue(activity.isTimerRunning());
        // Dismissal starts the clock and records that the tutorial for type 2 is done.
        assertTrue(PrefsManager.getInstance().contains("tutorial_done_square_2"));
    }

    /** Taps the square's count (or one more), then waits out the judging and its animation. */
    private void answer(SquareView square, boolean right) {
        int taps = ((TapRule) square.getAttachedEntity().getRule()).getTapCounts().get(0) + (right ? 0 : 1);
        for (int i = 0; i < taps; i++) {
            square.onTapUp();
        }
        // Right answers need 1500 ms of idling for the replacement animation; wrong ones need 3000
        // ms for judging.
        idle(right ? 1500 : 3000);
    }

    private SquareView[] squares() {
        return new SquareView[]{activity.square1View, activity.square2View, activity.square3View, activity.square4View};
    }

    private Fragment shown(Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        return null;
    }

    private RCountdown countdown() {
        return (RCountdown) activity.findViewById(R.id.countdownview);
    }

    private String progress() {
        return text(R.id.currentSquarezCounts);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
