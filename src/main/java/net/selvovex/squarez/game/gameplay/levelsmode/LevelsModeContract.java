/*
 * Defines the levels mode's roles on top of the shared gameplay contracts. The model adds bulk
 * square credits, per-type tutorial tracking, a pass time and infinity unlocking. The view adds
 * success, progress, next-level and no-more-levels screens.
 */
package net.selvovex.squarez.game.gameplay.levelsmode;

import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.game.gameplay.base.GameplayContracts;

public interface LevelsModeContract {

    interface LevelsModel extends GameplayContracts.BoardState {

        /**
         * Adds a batch of squares to the counter, unlike addSquare, which adds one at a time.
         */
        void addSquares(int count);

        boolean needsTutorial(ISquareEntity entity);

        void markTutorialDone(ISquareEntity entity);

        /**
         * In the implementation this is one second per square in the level.
         */
        long getPassTimeMillis();

        void unlockInfinity();

        boolean isLastLevel();

    }

    interface LevelsPresenter extends GameplayContracts.GameEventListener {

        void onPassLevel();

        void onNextLevel();

    }

    interface LevelsView extends GameplayContracts.GameView {

        @Override
        void stopTimer();

        @Override
        void startTimer();

        /**
         * Receives the level's square count and how long it took, in milliseconds.
         */
        void showSuccess(int squareCount, long completedInMillis);

        void startNextLevel();

        void showNoMoreLevels();

        void showProgress(int successCount, int squareCount);

        void setTimeLimit(long timeLimitMillis);

        void showFailed(ISquareEntity entity);

    }

}
