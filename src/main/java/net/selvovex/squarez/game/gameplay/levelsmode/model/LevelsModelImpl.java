/*
 * Builds one level's board from its chapter and level numbers. The chapter is loaded from storage,
 * and LevelValues gives the square total and start time. Each dealt square is counted until reset.
 * Tutorial completion for square types 2, 4, 9 and 15 is stored in PrefsManager and mirrored in
 * boolean fields, which are reloaded after every write. Purchases draw on the shared CounterStore
 * at prices of 30 and 80.
 */
package net.selvovex.squarez.game.gameplay.levelsmode.model;

import net.selvovex.core.GameSettings;
import net.selvovex.core.PrefsManager;
import net.selvovex.entities.ChapterEntity;
import net.selvovex.entities.EntityLimits;
import net.selvovex.entities.LevelEntity;
import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.game.gameplay.LevelValues;
import net.selvovex.squarez.game.gameplay.levelsmode.LevelsModeContract;
import net.selvovex.squarez.squares.SquareGenerator;
import net.selvovex.squarez.storage.ChapterStore;
import net.selvovex.squarez.storage.CounterStore;

public class LevelsModelImpl implements LevelsModeContract.LevelsModel {

    private final ChapterEntity chapter;
    private final LevelEntity level;
    private final SquareGenerator squareFactory;
    private final PrefsManager prefs;
    /**
     * Raised by both deal methods and zeroed by reset. It is volatile, so reads see the latest
     * write across threads.
     */
    private volatile int dealtCount;
    private final int squareTotal;
    private final LevelValues scoring;
    private boolean tutorialSquare2Done;
    private boolean tutorialSquare9Done;
    private boolean tutorialSquare4Done;
    private boolean tutorialSquare15Done;

    public LevelsModelImpl(int chapterNumber, int levelNumber) {
        super();
        chapter = ChapterStore.getInstance().loadChapter(chapterNumber);
        // Level numbers start at 1, so level 1 is index 0. A number above the chapter's level
        // count throws.
        level = chapter.getLevels().get(levelNumber - 1);
        squareFactory = SquareGenerator.getInstance();
        prefs = PrefsManager.getInstance();
        scoring = new LevelValues();
        // Total squares for this chapter and level, fixed at construction.
        squareTotal = scoring.getRoundValue(chapter.number, levelNumber);
        loadTutorialFlags();
    }

    @Override
    public int getDealtCount() {
        return dealtCount;
    }

    @Override
    public int getSquareCount() {
        return squareTotal;
    }

    @Override
    public long getStartTimeMillis() {
        return scoring.getRoundTime(chapter.number, level.levelNumber);
    }

    @Override
    public ISquareEntity dealSquare() {
        // Current and target deals both count, so an opening deal of one plus three raises this to
        // 4.
        dealtCount++;
        return squareFactory.createCurrentSquare(chapter.number, level.levelNumber);
    }

    @Override
    public ISquareEntity dealFirstTypeSquare() {
        dealtCount++;
        return squareFactory.createTargetSquare(chapter.number, level.levelNumber);
    }

    @Override
    public void reset() {
        dealtCount = 0;
    }

    @Override
    public int buyAddTime() {
        // Returns 0 when the spend succeeds. Otherwise it returns the shortfall: with 12 held, it
        // returns 30 - 12 = 18.
        return CounterStore.getInstance().spend(30) ? 0 : 30 - CounterStore.getInstance().getCount();
    }

    @Override
    public int buyAutoSolve() {
        return CounterStore.getInstance().spend(80) ? 0 : 80 - CounterStore.getInstance().getCount();
    }

    @Override
    public long getAddTimeMillis() {
        return 10000;
    }

    @Override
    public long getPassTimeMillis() {
        // Uses long arithmetic: 20 squares give 20 * 1000 = 20000 ms.
        return getSquareCount() * 1000L;
    }

    @Override
    public int getTotalSquares() {
        return CounterStore.getInstance().getCount();
    }

    @Override
    public long getEntityValue(ISquareEntity entity) {
        return 0;
    }

    @Override
    public void markTutorialDone(ISquareEntity entity) {
        // The key is built from the square type, for example "tutorial_done_square_9". Reloading
        // keeps the fields in step with the stored value.
        prefs.putBoolean("tutorial_done_square_" + entity.getType(), true);
        loadTutorialFlags();
    }

    private void loadTutorialFlags() {
        // Only the key's presence counts; its stored boolean value is not read.
        tutorialSquare2Done = prefs.contains("tutorial_done_square_2");
        tutorialSquare9Done = prefs.contains("tutorial_done_square_9");
        tutorialSquare4Done = prefs.contains("tutorial_done_square_4");
        tutorialSquare15Done = prefs.contains("tutorial_done_square_15");
    }

    @Override
    public boolean needsTutorial(ISquareEntity entity) {
        // Only types 2, 4, 9 and 15 have tutorials; every other type returns false.
        if (entity.getType() == 2) {
            return !tutorialSquare2Done;
        } else if (entity.getType() == 4) {
            return !tutorialSquare4Done;
        } else if (entity.getType() == 9) {
            return !tutorialSquare9Done;
        } else if (entity.getType() == 15) {
            return !tutorialSquare15Done;
        }
        return false;
    }

    @Override
    public void addSquare() {
        CounterStore.getInstance().addOne();
    }

    @Override
    public void addSquares(int count) {
        CounterStore.getInstance().add(count);
    }

    @Override
    public int getAutoSolvePrice() {
        return 80;
    }

    @Override
    public int getAddTimePrice() {
        return 30;
    }

    @Override
    public int getAddTimeSeconds() {
        return 10;
    }

    @Override
    public long getResumeDelayMillis() {
        return 3000;
    }

    @Override
    public void unlockInfinity() {
        GameSettings.setInfinityUnlocked(true);
    }

    @Override
    public boolean isLastLevel() {
        // True only for the last level of the last chapter, per EntityLimits.
        return level.levelNumber == EntityLimits.levelsInChapter(level.chapterNumber) && level.chapterNumber == EntityLimits.chapterCount();
    }
}
