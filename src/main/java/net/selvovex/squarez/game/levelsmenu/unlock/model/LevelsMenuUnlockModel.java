/*
 * Unlocks a level by spending a fixed 100 squares from CounterStore and saving the unlocked flag
 * into the chapter loaded from ChapterStore; getStars reports that same balance.
 */
package net.selvovex.squarez.game.levelsmenu.unlock.model;

import net.selvovex.entities.ChapterEntity;
import net.selvovex.squarez.game.levelsmenu.unlock.LevelsMenuUnlockContract;
import net.selvovex.squarez.storage.ChapterStore;
import net.selvovex.squarez.storage.CounterStore;

public class LevelsMenuUnlockModel implements LevelsMenuUnlockContract.BlockedLevelModelContract {
    @Override
    public int unlockLevel(int chapter, int level)  {
        // The chapter is loaded and changed only once spend(100) succeeds. Levels are numbered
        // from 1, so level 3 sets index 2.
        if(CounterStore.getInstance().spend(100)) {
            ChapterEntity chapterEntity = ChapterStore.getInstance().loadChapter(chapter);
            chapterEntity.getLevels().get(level - 1).unlocked = true;
            ChapterStore.getInstance().saveChapter(chapterEntity);
            return 0;
        }
        // Otherwise returns the shortfall: a balance of 70 gives 30.
        return 100 - CounterStore.getInstance().getCount();
    }

    @Override
    public int getStars() {
        return CounterStore.getInstance().getCount();
    }

    @Override
    public int getUnlockCost() {
        return 100;
    }
}
