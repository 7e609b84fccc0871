package net.selvovex.squarez.game.levelsmenu.chapter;

import io.reactivex.Observable;

import net.selvovex.entities.ChapterEntity;
import net.selvovex.entities.LevelEntity;
import net.selvovex.squarez.Destroyable;
import net.selvovex.squarez.game.levelsmenu.chapter.view.ChapterHeader;

/**
 * This specifies the contract between the view, the presenter and the data source.
 */
public interface LevelsMenuContract {

    interface LevelsMenuView extends Destroyable {

        void showProgress();

        void showChapter(ChapterEntity chapter);

        void showLevelItem(ChapterHeader header);

        /**
         * cX and cY are the point the blocked-level dialog reveals around.
         */
        void showBlockedLevel(int chapterNumber, int levelNumber, int cX, int cY);

        void showLockedChapter(ChapterEntity chapterEntity);

        void showPowerUp(int chapter, int level, int x, int y);
    }

    interface LevelsMenuDataSource {

        Observable<ChapterEntity> getChapter();

        /**
         * May return null. The shown repository gives a header only for chapter numbers 1 to 18.
         */
        ChapterHeader getLevelItem();

    }

    interface LevelsMenuPresenter extends Destroyable {

        void onChaptersRequested();

        void onBackClicked();

        void onLevelSelected(int chapterNumber, int levelNumber, LevelEntity level);
    }
}
