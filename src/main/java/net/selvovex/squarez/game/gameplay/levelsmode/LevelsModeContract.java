package net.selvovex.squarez.game.gameplay.levelsmode;

import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.game.gameplay.base.GameplayContracts;

public interface LevelsModeContract {

    interface LevelsModel extends GameplayContracts.BoardState {

        void addSquares(int count);

        boolean needsTutorial(ISquareEntity entity);

        void markTutorialDone(ISquareEntity entity);

        long getTimeLimit();

        void onSquaresFinished();

        boolean isLastLevel();

    }

    interface LevelsPresenter extends GameplayContracts.GameEventListener {

        void onLevelStarted();

        void onLevelClosed();

    }

    interface LevelsView extends GameplayContracts.GameView {

        @Override
        void stopTimer();

        @Override
        void startTimer();

        void onStreakUpdated(int streak, long limit);

        void onLevelWon();

        void onLevelLost();

        void showTutorial(int firstSquareCount, int secondSquareCount);

        void setTimeLimit(long timeLimitMillis);

        void showFailed(ISquareEntity entity);

    }

}
