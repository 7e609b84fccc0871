/*
 * Drives whole levels of levels mode through the real activity to check what finishing, failing
 * and pausing store and show. Each test launches the game with start(), which first tops up the
 * square counter. It answers squares with taps counted from their TapRule and advances the main
 * looper with idle(). Saving results runs off the main thread, so waitForStore polls ChapterStore
 * before the assertions read it. The setUp step resets all stores, marks the first-time tutorial
 * for square type 2 as done so no tutorial holds the clock, and fixes the difficulty at 0.
 */
package net.selvovex.squarez.game.gameplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import net.selvovex.squarez.AppStatics;
import net.selvovex.core.GameSettings;
import net.selvovex.core.PrefsManager;
import net.selvovex.entities.ChapterEntity;
import net.selvovex.entities.rules.TapRule;
import net.selvovex.squarez.R;
import net.selvovex.squarez.ads.rewarded.view.RewardedActivity;
import net.selvovex.squarez.customviews.countdown.RCountdown;
import net.selvovex.squarez.customviews.squareviews.SquareView;
import net.selvovex.squarez.game.gameplay.failed.view.FailedActivity;
import net.selvovex.squarez.game.gameplay.levelsmode.view.LevelsModeGameActivity;
import net.selvovex.squarez.game.gameplay.pause.view.PauseDialog;
import net.selvovex.squarez.game.gameplay.success.view.SuccessDialog;
import net.selvovex.squarez.storage.ChapterStore;
import net.selvovex.squarez.storage.CounterStore;
import net.selvovex.squarez.ui.InfoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chapter 1 level 1 at difficulty 0: six "tap n times" squares and 21 s.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelResultsTest {

    /**
     * Kept so tests can pause or recreate the activity; game must be re-read from it after
     * recreate().
     */
    private ActivityController<LevelsModeGameActivity> controller;
    private LevelsModeGameActivity game;

    @Before
    public void setUp() throws Exception {
        AppStatics.resetStores();
        PrefsManager.getInstance().putBoolean("tutorial_done_square_2", true);
        GameSettings.setDifficulty(0);
    }

    @Test
    public void aWinKeepsTheBestTimeAddsTheSquaresAndUnlocksTheNextLevel() {
        // Seeds a completed level 1 with a 60000 ms best time that the run is expected to beat.
        saveBestTime(1, 1, 60000);
        start(1, 1, 0);
        // Squares 1 to 4 are answered, then 1 and 2 again, because solved squares are dealt
        // replacements until the level's six squares have been used.
        SquareView[] order = {square(R.id.square1), square(R.id.square2), square(R.id.square3),
                square(R.id.square4), square(R.id.square1), square(R.id.square2)};
        for (SquareView square : order) {
            answer(square, true);
        }
        SuccessDialog dialog = (SuccessDialog) shown(game, SuccessDialog.class);
        // Waits until level 1's best time differs from 60000 and level 2 is unlocked.
        waitForStore(1, 1, 60000, true);

        long best = ChapterStore.getInstance().loadChapter(1).getLevels().get(0).bestTime;
        // The stored best is below the old 60000 and a whole number of seconds.
        assertTrue(best < 60000 && best % 1000 == 0);
        assertTrue(ChapterStore.getInstance().loadChapter(1).getLevels().get(1).unlocked);
        // Each solved square adds one to the counter, so the six squares give 6.
        assertEquals(6, CounterStore.getInstance().getCount());
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.highScore_textView).getVisibility());

        // A slower run keeps the best time
        SuccessDialog.show(game.getSupportFragmentManager(), 1, 1, 6, 90000, 0, 0);
        idle(1000);
        assertEquals(best, ChapterStore.getInstance().loadChapter(1).getLevels().get(0).bestTime);

        // Next starts level 2
        click(dialog, R.id.next_fab);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("level", 0));
        assertTrue(game.isFinishing());
    }

    @Test
    public void theLastLevelOfAChapterUnlocksTheNextAndAfterTheLastChapterNoneIsLeft() {
        // Level 4 is the last level of chapter 1, so winning it unlocks level 1 of chapter 2;
        // waitForStore with bestTime false checks only that unlock.
        start(1, 4, 0);
        SuccessDialog.show(game.getSupportFragmentManager(), 1, 4, 8, 15000, 0, 0);
        waitForStore(2, 1, 0, false);
        assertTrue(ChapterStore.getInstance().loadChapter(2).getLevels().get(0).unlocked);
        SuccessDialog dialog = (SuccessDialog) shown(game, SuccessDialog.class);
        // The high-score line shows the unlocked chapter text, formatted with 2.
        assertEquals(game.getString(R.string.level_unlocked, 2),
                ((TextView) dialog.getDialog().findViewById(R.id.highScore_textView)).getText().toString());

        // With chapter 18 the win has no following chapter, so Next shows an InfoDialog instead of
        // starting an activity.
        start(18, 4, 0);
        SuccessDialog.show(game.getSupportFragmentManager(), 18, 4, 30, 15000, 0, 0);
        idle(1000);
        click(shown(game, SuccessDialog.class), R.id.next_fab);
        assertNotNull(shown(game, InfoDialog.class));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void passingALevelSpendsThreeHundredSquaresOrRefuses() {
        // A wallet of 299 is one square short of the 300 that passing costs.
        start(1, 1, 299);
        FailedActivity failed = fail();
        // The infinity-only area stays hidden once the screen has slid in
        assertEquals(View.GONE, failed.findViewById(R.id.bottomLayout).getVisibility());
        // AppStatics.allowClick() is called before every simulated click here, as click() also
        // does.
        AppStatics.allowClick();
        failed.findViewById(R.id.powerUpPassLevel_cardView).performClick();
        idle(1000);
        // The refused pass keeps all 299 squares, shows an InfoDialog and leaves the failed screen
        // open.
        assertEquals(299, CounterStore.getInstance().getCount());
        assertNotNull(shown(failed, InfoDialog.class));
        assertFalse(failed.isFinishing());

        // Topping up to exactly 300 makes the pass affordable, and it spends the counter down to
        // 0.
        CounterStore.getInstance().add(1);
        AppStatics.allowClick();
        failed.findViewById(R.id.powerUpPassLevel_cardView).performClick();
        idle(1000);
        assertEquals(0, CounterStore.getInstance().getCount());
        // After the pass, the game receives the failed screen's result and shows success; the
        // level's 6 squares are then added, giving 6.
        returnTo(failed);
        idle(1000);
        assertNotNull(shown(game, SuccessDialog.class));
        assertEquals(6, CounterStore.getInstance().getCount());

        // The pause screen's "complete level" costs the same (300 with the 6 just earned)
        start(1, 1, 294);
        // Back opens the pause dialog mid-level.
        game.onBackPressed();
        idle(1000);
        click(shown(game, PauseDialog.class), R.id.powerUpCompleLevel_cardView);
        idle(1000);
        assertEquals(6, CounterStore.getInstance().getCount());
        assertNotNull(shown(game, SuccessDialog.class));
    }

    @Test
    public void aRewardedVideoResumesTheSameLevelWithThreeMoreSeconds() {
        start(1, 1, 0);
        answer(square(R.id.square1), true);
        FailedActivity failed = fail();
        // Remaining clock time at the moment of failure, used to check the 3000 ms bonus exactly.
        long left = countdown().getRemainingMillis();

        AppStatics.allowClick();
        failed.findViewById(R.id.powerUpWatchVideo_cardView).performClick();
        // The failed screen starts RewardedActivity for a result, flagged as a watch-to-resume
        // request.
        ShadowActivity.IntentForResult video = shadowOf(failed).getNextStartedActivityForResult();
        assertEquals(RewardedActivity.class.getName(), video.intent.getComponent().getClassName());
        assertTrue(video.intent.getBooleanExtra("IS_WATCH_TO_RESUME", false));
        // Feeds back an OK result marked as rewarded, as the video screen would return.
        shadowOf(failed).receiveResult(video.intent, Activity.RESULT_OK,
                new Intent().putExtra("IS_SUCCESS_REWARDED", true));
        returnTo(failed);

        assertFalse(game.isFinishing());
        // Resuming adds 3000 ms to the time left at failure, restarts the clock and keeps the
        // progress of 1 of 6.
        assertEquals(left + 3000, countdown().getRemainingMillis());
        assertTrue(game.isTimerRunning());
        assertEquals("1\\6", ((TextView) game.findViewById(R.id.currentSquarezCounts)).getText().toString());
        idle(1000);
        // After one second of idling the clock has counted down again.
        assertTrue(countdown().getRemainingMillis() < left + 3000);
        assertEquals(View.VISIBLE, square(R.id.square1).getVisibility());
    }

    @Test
    public void pauseStopsTheClockAndResumeRestartsIt() {
        start(1, 1, 0);
        answer(square(R.id.square1), true);
        assertTrue(game.isTimerRunning());

        game.findViewById(R.id.pause_fab).performClick();
        idle(1000);
        PauseDialog pause = (PauseDialog) shown(game, PauseDialog.class);
        // Pausing stops the clock: two further seconds of idling leave the remaining time
        // unchanged.
        assertFalse(game.isTimerRunning());
        long left = countdown().getRemainingMillis();
        idle(2000);
        assertEquals(left, countdown().getRemainingMillis());

        // Resume restarts the clock and removes the pause dialog.
        click(pause, R.id.resume_fab);
        assertTrue(game.isTimerRunning());
        assertNull(shown(game, PauseDialog.class));

        // Leaving the app mid-level pauses too
        controller.pause();
        idle(1000);
        assertFalse(game.isTimerRunning());
        assertNotNull(shown(game, PauseDialog.class));
    }

    @Test
    public void aRecreatedSuccessScreenKeepsItsLevel() {
        start(1, 2, 0);
        SuccessDialog.show(game.getSupportFragmentManager(), 1, 2, 6, 15000, 0, 0);
        // Old best time -1 is the unplayed value after the reset; the wait ends when level 2's
        // best changes and level 3 is unlocked.
        waitForStore(1, 2, -1, true);
        // Recreation rebuilds the activity and its fragments, so the restored dialog must still
        // know chapter 1, level 2.
        controller.recreate();
        game = controller.get();
        idle(1000);
        SuccessDialog success = (SuccessDialog) shown(game, SuccessDialog.class);
        assertEquals(game.getString(R.string.success_title, 1, 2),
                ((TextView) success.getDialog().findViewById(R.id.title_textView)).getText().toString());
        assertEquals(15000, ChapterStore.getInstance().loadChapter(1).getLevels().get(1).bestTime);
        // Only level 2 took the best time; level 1 keeps the unplayed -1.
        assertEquals(-1, ChapterStore.getInstance().loadChapter(1).getLevels().get(0).bestTime);
    }

    /**
     * The wallet is added to whatever the counter already holds, so a second start() within one
     * test accumulates. The intent extras "CHAPTER" and "level" select the level, and idling 2000
     * ms lets the board be dealt.
     */
    private void start(int chapter, int level, int wallet) {
        CounterStore.getInstance().add(wallet);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelsModeGameActivity.class)
                .putExtra("CHAPTER", chapter).putExtra("level", level);
        controller = Robolectric.buildActivity(LevelsModeGameActivity.class, intent).setup();
        game = controller.get();
        idle(2000);
    }

    /** A wrong answer on square 2, then the failed screen it opens. */
    private FailedActivity fail() {
        // The wrong answer makes the game start FailedActivity. Robolectric only records the
        // intent, so the test builds that activity from it.
        answer(square(R.id.square2), false);
        Intent intent = shadowOf(game).getNextStartedActivity();
        FailedActivity failed = Robolectric.buildActivity(FailedActivity.class, intent).setup().get();
        idle(1000);
        return failed;
    }

    /** Waits for the failed screen's exit and hands its result to the game. */
    private void returnTo(FailedActivity failed) {
        // The failed screen finishes after its exit; its result code and intent are then delivered
        // to the game as the result of a FailedActivity request.
        idle(1000);
        assertTrue(failed.isFinishing());
        Intent started = new Intent(game, FailedActivity.class);
        shadowOf(game).receiveResult(started, shadowOf(failed).getResultCode(), shadowOf(failed).getResultIntent());

    }

    private void answer(SquareView square, boolean right) {
        // Right answers tap the rule's first count, and wrong ones tap once more; for example, a
        // count of 2 gives 3 taps. The 3000 ms idle covers judging and its animation.
        int taps = ((TapRule) square.getAttachedEntity().getRule()).getTapCounts().get(0) + (right ? 0 : 1);
        for (int i = 0; i < taps; i++) {
            square.onTapUp();
        }
        idle(3000);
    }

    /**
     * Clicks a view inside a DialogFragment's dialog, then lets the resulting work run.
     */
    private void click(Fragment dialog, int id) {
        AppStatics.allowClick();
        ((android.support.v4.app.DialogFragment) dialog).getDialog().findViewById(id).performClick();
        idle(1000);
    }

    /**
     * Level numbers are 1-based, so level n is stored at index n − 1.
     */
    private void saveBestTime(int chapter, int level, long bestTime) {
        ChapterEntity entity = ChapterStore.getInstance().loadChapter(chapter);
        entity.getLevels().get(level - 1).bestTime = bestTime;
        entity.getLevels().get(level - 1).completed = true;
        ChapterStore.getInstance().saveChapter(entity);
    }

    /** The presenter's store work runs on a background thread: waits until the level has changed. */
    private void waitForStore(int chapter, int level, long oldBestTime, boolean bestTime) {
        for (int i = 0; i < 200; i++) {
            ChapterEntity entity = ChapterStore.getInstance().loadChapter(chapter);
            // In best-time mode, done means the level's best time has changed and the next level
            // (index level) is unlocked; otherwise, it means only that the given level is
            // unlocked.
            boolean done = bestTime ? entity.getLevels().get(level - 1).bestTime != oldBestTime
                    && entity.getLevels().get(level).unlocked : entity.getLevels().get(level - 1).unlocked;
            if (done) {
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle(10);
        }
        // Lets the UI work posted after the store write run before the caller asserts.
        idle(100);
    }

    private SquareView square(int id) {
        return (SquareView) game.findViewById(id);
    }

    private RCountdown countdown() {
        return (RCountdown) game.findViewById(R.id.countdownview);
    }

    /**
     * Returns the first attached fragment of the given type, or null when none is shown.
     */
    private static Fragment shown(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        return null;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
