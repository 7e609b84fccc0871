/*
 * Declares the three roles of the level-complete screen. The repository reads and updates the
 * stored progress of one level. The view shows results, works with the leaderboard and navigates.
 * The presenter receives the completion and the button clicks, and drives the other two.
 */
package net.selvovex.squarez.game.gameplay.success;

import io.reactivex.Observable;

import net.selvovex.entities.ChapterEntity;
import net.selvovex.entities.LevelEntity;

public interface SuccessContract {

    interface ProgressRepository {
        Observable<LevelEntity> getCurrentLevel();

        /**
         * Returns the whole chapter after the update, which is what the leaderboard methods of
         * SuccessView take.
         */
        Observable<ChapterEntity> recordCompletion(long completedInMillis);

        Observable<Boolean> unlockNextLevel();

        boolean isNextLevelLocked();
    }

    interface SuccessView {

        boolean isSignedIn();

        void showLevelUnlocked(int level);

        void showLevelUnlockedNotice(int level);

        void signInAndPushToLeaderboard(ChapterEntity chapterEntity);

        void pushToLeaderboard(ChapterEntity chapterEntity);

        void showHighScore();

        void share();

        void closeAndGoHome();

        void goToNextLevel();

        void retryLevelAnimated();

        boolean isConnected();
    }

    interface SuccessPresenter {

        void onLevelCompleted(int squaresCompleted, long completedInMilliseconds);

        void onHomeClicked();

        void onRetryClicked();

        void onNextClicked();

        void onShareClicked();
    }

}
