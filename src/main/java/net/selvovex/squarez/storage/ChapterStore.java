/*
 * Stores three entries per level: the unlocked flag, the completed flag and the best time, each
 * under a key built from the chapter and level numbers. loadChapter turns one chapter's entries
 * into fresh entities. saveChapter writes a chapter's levels back under the same keys.
 * getAllChapters and findCurrentChapter both work through loadChapter. One lazily made instance
 * serves the app, and each public method locks on it, so a load and a save never interleave.
 */
package net.selvovex.squarez.storage;

import java.util.ArrayList;
import java.util.List;

import net.selvovex.core.PrefsManager;
import net.selvovex.entities.ChapterEntity;
import net.selvovex.entities.EntityLimits;
import net.selvovex.entities.LevelEntity;

/**
 * Progress of the chapters and their levels, kept in the app's preferences. Nothing stored yet
 * means a new game: only level 1 of chapter 1 is unlocked and no level has a best time. Every load
 * builds new entities, so callers may change what they load and hand it to saveChapter.
 */
public class ChapterStore {

    private static ChapterStore instance;

    public static synchronized ChapterStore getInstance() {
        if (instance == null) {
            instance = new ChapterStore();
        }
        return instance;
    }

    /**
     * Chapters are 1-based, as are their levels.
     */
    public synchronized ChapterEntity loadChapter(int chapterNumber) {
        PrefsManager prefs = PrefsManager.getInstance();
        List<LevelEntity> levels = new ArrayList<>();
        // EntityLimits gives the level count, which must be at least 1, because the chapter's own
        // flag is read from its first level below.
        for (int levelNumber = 1; levelNumber <= EntityLimits.levelsInChapter(chapterNumber); levelNumber++) {
            LevelEntity level = new LevelEntity(chapterNumber, levelNumber,
                    prefs.getBoolean(key(chapterNumber, levelNumber, "UNLOCKED"), chapterNumber == 1 && levelNumber == 1));
            level.completed = prefs.getBoolean(key(chapterNumber, levelNumber, "COMPLETED"), false);
            // A level with no stored time reads back as -1, and saveChapter writes that -1 back
            // unchanged.
            level.bestTime = prefs.getLong(key(chapterNumber, levelNumber, "BEST_TIME"), -1);
            levels.add(level);
        }
        return new ChapterEntity(chapterNumber, levels.get(0).unlocked, levels);
    }

    public synchronized void saveChapter(ChapterEntity chapter) {
        PrefsManager prefs = PrefsManager.getInstance();
        for (LevelEntity level : chapter.getLevels()) {
            // Every level is written, changed or not. The keys combine chapter.number with each
            // level's own number, so entities must keep the numbers they were loaded with.
            prefs.putBoolean(key(chapter.number, level.levelNumber, "UNLOCKED"), level.unlocked);
            prefs.putBoolean(key(chapter.number, level.levelNumber, "COMPLETED"), level.completed);
            prefs.putLong(key(chapter.number, level.levelNumber, "BEST_TIME"), level.bestTime);
        }
    }

    public synchronized List<ChapterEntity> getAllChapters() {
        List<ChapterEntity> chapters = new ArrayList<>();
        for (int chapterNumber = 1; chapterNumber <= EntityLimits.chapterCount(); chapterNumber++) {
            chapters.add(loadChapter(chapterNumber));
        }
        return chapters;
    }

    /**
     * The highest chapter with an unlocked level.
     */
    public synchronized int findCurrentChapter() {
        // Starts at 1 so that a store with nothing unlocked still names chapter 1. Chapters arrive
        // in ascending order, so the last match wins: levels unlocked only in chapters 1 and 2
        // give 2.
        int current = 1;
        for (ChapterEntity chapter : getAllChapters()) {
            for (LevelEntity level : chapter.getLevels()) {
                if (level.unlocked) {
                    current = chapter.number;
                }
            }
        }
        return current;
    }

    /**
     * For chapter 2, level 3 and UNLOCKED this gives CHAPTER_2_LEVEL_3_UNLOCKED. Changing the
     * format would leave all stored progress unread.
     */
    private static String key(int chapterNumber, int levelNumber, String field) {
        return "CHAPTER_" + chapterNumber + "_LEVEL_" + levelNumber + "_" + field;
    }
}
