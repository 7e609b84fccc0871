/*
 * Tests the chapter store's starting layout and its save and reload behaviour.
 * AppStatics.resetStores() runs before each test, and the second test calls it again partway
 * through to see what outlasts a reload. The first test expects 18 chapters of 4 levels, with
 * chapter 1 as the current chapter. The second test expects three things: saveChapter keeps only
 * what was set before the call, findCurrentChapter follows progress, and each loadChapter call
 * returns separate objects.
 */
package net.selvovex.squarez.storage;

import net.selvovex.squarez.AppStatics;
import net.selvovex.entities.ChapterEntity;
import net.selvovex.entities.LevelEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChapterStoreTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.resetStores();
    }

    @Test
    public void startsWithOnlyTheFirstLevelUnlockedAndNoTimes() {
        List<ChapterEntity> chapters = ChapterStore.getInstance().getAllChapters();
        assertEquals(18, chapters.size());
        for (ChapterEntity chapter : chapters) {
            assertEquals(4, chapter.getLevels().size());
            for (LevelEntity level : chapter.getLevels()) {
                assertEquals(chapter.number, level.chapterNumber);
                // Only the first level of chapter 1 is expected to be unlocked; every other level
                // must start locked.
                assertEquals(chapter.number == 1 && level.levelNumber == 1, level.unlocked);
                assertFalse(level.completed);
                // A best time of -1 marks a level that has no recorded time yet.
                assertEquals(-1, level.bestTime);
            }
        }
        assertEquals(1, ChapterStore.getInstance().findCurrentChapter());
    }

    @Test
    public void keepsSavedProgressAndLoadsFreshCopies() throws Exception {
        ChapterEntity chapter = ChapterStore.getInstance().loadChapter(3);
        chapter.getLevels().get(1).unlocked = true;
        chapter.getLevels().get(1).completed = true;
        chapter.getLevels().get(1).bestTime = 42000;
        ChapterStore.getInstance().saveChapter(chapter);
        // This change comes after saveChapter, so the copy loaded after the reset is expected to
        // keep this level locked.
        chapter.getLevels().get(2).unlocked = true;

        AppStatics.resetStores();
        ChapterEntity loaded = ChapterStore.getInstance().loadChapter(3);
        assertTrue(loaded.getLevels().get(1).unlocked);
        assertTrue(loaded.getLevels().get(1).completed);
        assertEquals(42000, loaded.getLevels().get(1).bestTime);
        assertFalse(loaded.getLevels().get(2).unlocked);
        // Chapter 3 now holds a completed level, so it is expected to be reported as current
        // instead of chapter 1.
        assertEquals(3, ChapterStore.getInstance().findCurrentChapter());

        ChapterEntity again = ChapterStore.getInstance().loadChapter(3);
        // Two loads must not share the list or its level objects, so an edit to one loaded copy
        // never shows up in another.
        assertNotSame(loaded.getLevels(), again.getLevels());
        assertNotSame(loaded.getLevels().get(1), again.getLevels().get(1));
    }
}
