/*
 * Drives the levels menu screen under Robolectric and checks level unlocking, the blocked-level
 * dialog, the best-time display and the game launch. Each test fills CounterStore and
 * ChapterStore, opens the activity with open(), finds a level's cell through its chapter
 * fragment's RecyclerView with cell(), taps it with click(), and reads the results back from the
 * stores and the fragment manager. Work posted to the main looper runs only when a helper idles
 * it, so every tap is followed by an idle and every view the test must wait for goes through
 * waitFor(). AppStatics and LevelsMenuState hold static state, which setUp and tearDown reset so
 * one test does not leak into the next.
 */
package net.selvovex.squarez.game.levelsmenu;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.selvovex.squarez.AppStatics;
import net.selvovex.core.ColorUtils;
import net.selvovex.entities.ChapterEntity;
import net.selvovex.entities.LevelEntity;
import net.selvovex.squarez.R;
import net.selvovex.squarez.display.LevelsMenuState;
import net.selvovex.squarez.game.gameplay.levelsmode.view.LevelsModeGameActivity;
import net.selvovex.squarez.game.levelsmenu.blocked.view.BlockedLevelDialog;
import net.selvovex.squarez.game.levelsmenu.chapter.view.ChapterFragment;
import net.selvovex.squarez.game.levelsmenu.view.LevelsMenuActivity;
import net.selvovex.squarez.storage.ChapterStore;
import net.selvovex.squarez.storage.CounterStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LevelsMenuActivityTest {

    /**
     * Kept so a test can recreate, pause, stop or restart the same activity; activity must be read
     * from it again after a recreate.
     */
    private ActivityController<LevelsMenuActivity> controller;
    private LevelsMenuActivity activity;

    @Before
    public void setUp() throws Exception {
        // Stores are reset so square counts and unlocked levels start from their defaults; the
        // unlocked(1) checks below rely on only the first level being open.
        AppStatics.resetStores();
        // chapterToShow is static, so a value left by one test would choose the starting chapter
        // of the next; -1 is set in both setUp and tearDown.
        LevelsMenuState.chapterToShow = -1;
    }

    @After
    public void tearDown() throws Exception {
        AppStatics.allowClick();
        LevelsMenuState.chapterToShow = -1;
    }

    @Test
    public void unlockingSpendsHundredAndUnlocksOnlyThatLevelOrRefusesWhenShort() throws Exception {
        // 150 squares pay for one unlock at 100 and leave 50, too few for a second, so both the
        // paid and the refused outcome are covered.
        CounterStore.getInstance().add(150);
        open();

        tapLevel(1, 2);
        click(dialog().getDialog().findViewById(R.id.powerUpUnlockLevel_cardView));
        assertEquals(50, CounterStore.getInstance().getCount());
        // Only the tapped second level flips; the first was already open and chapter 2 stays fully
        // locked.
        assertEquals("[true, true, false, false]", unlocked(1));
        assertEquals("[false, false, false, false]", unlocked(2));
        // The cell is redrawn after the dialog closes, so the orange unlocked colour is awaited
        // rather than checked at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialog() == null && cell(1, 2) != null
                        && ((TextView) cell(1, 2).findViewById(R.id.level_textView)).getCurrentTextColor() == ColorUtils.colorOrangeUnlocked;
            }
        });

        tapLevel(1, 3);
        click(dialog().getDialog().findViewById(R.id.powerUpUnlockLevel_cardView));
        // With 50 left the unlock is refused: nothing is spent, nothing opens, and an info prompt
        // offers the shop instead.
        assertEquals(50, CounterStore.getInstance().getCount());
        assertEquals("[true, true, false, false]", unlocked(1));
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("infodialogtag");
        click(prompt.getDialog().findViewById(R.id.positiveButton));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentByTag("ShopDialog") != null;
            }
        });
    }

    @Test
    public void aRecreatedDialogStillUnlocksItsOwnLevel() throws Exception {
        CounterStore.getInstance().add(100);
        open();
        tapLevel(1, 3);
        // Recreating rebuilds the activity and its fragments; the dialog restored from saved state
        // must still know it was opened for level 3.
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog().getDialog().findViewById(R.id.powerUpUnlockLevel_cardView));
        // Level 3 opens, not level 2, which shows that the restored dialog kept its own level.
        assertEquals("[true, false, true, false]", unlocked(1));
    }

    @Test
    public void playedLevelShowsItsBestTimeOnReturnOnThatChapter() throws Exception {
        open();
        // The chapter is saved while the activity is stopped, so after the restart the cell must
        // reflect the store and not views built earlier.
        controller.pause().stop();
        ChapterEntity chapter = ChapterStore.getInstance().loadChapter(2);
        chapter.getLevels().get(0).unlocked = true;
        chapter.getLevels().get(0).completed = true;
        // 65000 ms is 65 seconds, which the cell shows as 01:05.
        chapter.getLevels().get(0).bestTime = 65000;
        ChapterStore.getInstance().saveChapter(chapter);
        LevelsMenuState.chapterToShow = 2;
        controller.restart().resume();

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                TextView time = cell(2, 1).findViewById(R.id.time_textView);
                return time.getVisibility() == View.VISIBLE && "01:05".equals(time.getText().toString());
            }
        });
        // Pages are counted from zero, so chapter 2 is page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void lockedLevelOpensTheDialogAndOnlyAnUnlockedOneStartsTheGame() throws Exception {
        open();

        tapLevel(1, 2);
        // A locked level starts no activity and shows the blocked-level dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(dialog());

        // Both buttons must close the dialog without starting the game; once a button has closed
        // it, the level is tapped again for the next one.
        for (int button : new int[]{R.id.positiveButton, R.id.negativeButton}) {
            if (dialog() == null) tapLevel(1, 2);
            click(dialog().getDialog().findViewById(button));
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return dialog() == null;
                }
            });
        }
        tapLevel(1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LevelsModeGameActivity.class.getName(), intent.getComponent().getClassName());
        // Chapter and level are passed as the one-based numbers of the tapped cell, 1 and 1.
        assertEquals(1, intent.getIntExtra("CHAPTER", 0));
        assertEquals(1, intent.getIntExtra("level", 0));
        assertTrue(intent.hasExtra("EXTRA_CIRCULAR_REVEAL_X"));
    }

    private void open() throws Exception {
        // setup() creates, starts and resumes the activity; the first cell is then awaited because
        // the list may not be laid out yet.
        controller = Robolectric.buildActivity(LevelsMenuActivity.class).setup();
        activity = controller.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cell(1, 1) != null;
            }
        });
    }

    /**
     * Returns the view of a one-based level, or null while the chapter's fragment, its view or its
     * layout manager is not ready or the item is not laid out; waitFor polls through these nulls.
     */
    private View cell(int chapterNumber, int levelNumber) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChapterFragment && fragment.getView() != null
                    && fragment.getArguments().getInt("chapterID") == chapterNumber) {
                RecyclerView recyclerView = fragment.getView().findViewById(R.id.recyclerView);
                // Level numbers are one-based and positions zero-based, so level 2 is position 1.
                return recyclerView.getLayoutManager() == null ? null : recyclerView.getLayoutManager().findViewByPosition(levelNumber - 1);
            }
        }
        return null;
    }

    private void tapLevel(int chapterNumber, int levelNumber) throws Exception {
        click(cell(chapterNumber, levelNumber));
    }

    /**
     * allowClick before each tap keeps consecutive taps from being dropped; assertTrue fails the
     * test if the view has no click listener, and idling runs what the click posted.
     */
    private void click(View view) throws Exception {
        AppStatics.allowClick();
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BlockedLevelDialog dialog() {
        return (BlockedLevelDialog) activity.getSupportFragmentManager().findFragmentByTag(BlockedLevelDialog.TAG);
    }

    /**
     * Lists a chapter's unlocked flags in level order, read fresh from the store, in List.toString
     * form; a four-level chapter with levels 1 and 3 open gives "[true, false, true, false]".
     */
    private static String unlocked(int chapterNumber) {
        StringBuilder states = new StringBuilder();
        for (LevelEntity level : ChapterStore.getInstance().loadChapter(chapterNumber).getLevels()) {
            states.append(states.length() == 0 ? "[" : ", ").append(level.unlocked);
        }
        return states.append("]").toString();
    }

    /**
     * Polls up to 300 times, each round sleeping 5 ms of real time and advancing the main looper's
     * clock by 50 ms, so at most 15 s of looper time; a condition already true costs no wait, and
     * the final assert reports one still false.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.call());
    }
}
