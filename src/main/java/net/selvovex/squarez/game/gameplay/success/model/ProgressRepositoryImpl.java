/*
 * Reads and updates the saved progress of one level through ChapterStore, given a chapter number
 * and a 1-based level number within it. Each Observable method wraps a load-modify-save in
 * fromCallable. Its work therefore runs only when something subscribes, and with no scheduler set
 * it runs on the subscribing thread. isNextLevelLocked reads synchronously. Every method reloads
 * the chapter from the store, so the two fields are the only shared state.
 */
package net.selvovex.squarez.game.gameplay.success.model;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

import net.selvovex.entities.ChapterEntity;
import net.selvovex.entities.EntityLimits;
import net.selvovex.entities.LevelEntity;
import net.selvovex.squarez.game.gameplay.success.SuccessContract;
import net.selvovex.squarez.storage.ChapterStore;

public class ProgressRepositoryImpl implements SuccessContract.ProgressRepository {

    private final int chapter;
    private final int level;

    public ProgressRepositoryImpl(int chapter, int level) {
        this.chapter = chapter;
        this.level = level;
    }

    @Override
    public Observable<LevelEntity> getCurrentLevel() {
        return Observable.fromCallable(new Callable<LevelEntity>() {
            @Override
            public LevelEntity call() {
                ChapterEntity chapterEntity = ChapterStore.getInstance().loadChapter(chapter);
                // level is 1-based, so level 1 maps to list index 0.
                return chapterEntity.getLevels().get(level - 1);
            }
        });
    }

    /**
     * Stores {@code completedInMillis} as the best time of the current level.<br/>
     * The level is also marked as unlocked and completed.
     */
    @Override
    public Observable<ChapterEntity> recordCompletion(final long completedInMillis) {
        return Observable.fromCallable(new Callable<ChapterEntity>() {
            @Override
            public ChapterEntity call() {
                ChapterEntity chapterEntity = ChapterStore.getInstance().loadChapter(ProgressRepositoryImpl.this.chapter);
                // The time is written unconditionally; choosing whether it is a new best happens
                // in the caller.
                chapterEntity.getLevels().get(ProgressRepositoryImpl.this.level - 1).bestTime = (completedInMillis);
                chapterEntity.getLevels().get(ProgressRepositoryImpl.this.level - 1).unlocked = (true);
                chapterEntity.getLevels().get(ProgressRepositoryImpl.this.level - 1).completed = (true);
                ChapterStore.getInstance().saveChapter(chapterEntity);
                return chapterEntity;
            }
        });
    }

    /**
     * Unlocks the level that follows the current one, which is the first level
     * of the next chapter when the current level is the last of its chapter.
     *
     * @return always true.
     */
    @Override
    public Observable<Boolean> unlockNextLevel() {
        return Observable.fromCallable(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                ChapterEntity chapterEntity = ChapterStore.getInstance().loadChapter(chapter);

                // A list size equal to level means the current level is the last one, e.g. level
                // 10 of a 10-level chapter.
                if (chapterEntity.getLevels().size() == level) {
                    // We are the last level of the chapter
                    if (chapter != EntityLimits.chapterCount()) {
                        // Chapter numbers are 1-based as well. In the final chapter, where chapter
                        // equals chapterCount(), nothing is unlocked or saved.
                        ChapterEntity nextChapter = ChapterStore.getInstance().loadChapter(chapter + 1);
                        nextChapter.getLevels().get(0).unlocked = (true);
                        ChapterStore.getInstance().saveChapter(nextChapter);
                    }
                } else {
                    // Index level is the following level: level 3 sits at index 2, so index 3
                    // holds level 4.
                    chapterEntity.getLevels().get(level).unlocked = (true);
                    ChapterStore.getInstance().saveChapter(chapterEntity);
                }

                return true;
            }
        });
    }

    @Override
    public boolean isNextLevelLocked() {
        // Only the last level of a chapter that is not the final one is checked; it uses
        // levelsInChapter rather than the list size. Any other level returns false without loading
        // anything.
        if (chapter != EntityLimits.chapterCount() && level == EntityLimits.levelsInChapter(chapter)) {
            ChapterEntity nextChapter = ChapterStore.getInstance().loadChapter(chapter + 1);
            return !nextChapter.getLevels().get(0).unlocked;
        }
        return false;
    }

}
