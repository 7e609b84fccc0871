/*
 * Declares how a chapter's levels menu is wired. The presenter reacts to chapter requests, view
 * resumes and level picks. The data source supplies the chapter as an RxJava Observable and a
 * header that may be absent. The view shows the chapter, its header and its levels, and opens
 * either a level or a blocked-level notice at a screen point. Both view and presenter extend
 * Destroyable.
 */
package net.selvovex.squarez.game.levelsmenu.chapter;

import io.reactivex.Observable;

import net.selvovex.entities.ChapterEntity;
import net.selvovex.entities.LevelEntity;
import net.selvovex.squarez.Destroyable;
import net.selvovex.squarez.game.levelsmenu.chapter.view.ChapterHeader;

/**
 * This specifies the contract between the view, the presenter and the data source.
 */
public interface ChapterContract {

    interface LevelsMenuView extends Destroyable {

        void dismissDialog();

        void showChapter(ChapterEntity chapter);

        void showHeader(ChapterHeader header);

        /**
         * x and y are the point the game screen reveals from.
         */
        void startLevel(int x, int y, int chapterNumber, int levelNumber);

        void showLevels(ChapterEntity chapterEntity);

        void showBlockedLevel(int x, int y, int chapterNumber, int levelNumber);
    }

    interface LevelsMenuDataSource {

        Observable<ChapterEntity> getChapter();

        /**
         * May return null. The shown repository gives a header only for chapter numbers 1 to 18.
         */
        ChapterHeader getHeader();

    }

    interface LevelsMenuPresenter extends Destroyable {

        void onChaptersRequested();

        void onViewResumed();

        void onLevelSelected(int x, int y, LevelEntity level);
    }
}
