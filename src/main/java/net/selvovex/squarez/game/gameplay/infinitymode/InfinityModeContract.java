/*
 * Defines the infinity mode's model, presenter and view roles by extending the shared gameplay
 * contracts. It adds a per-square time bonus, a tutorial that is shown once, and score display and
 * submission.
 */
package net.selvovex.squarez.game.gameplay.infinitymode;

import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.game.gameplay.base.GameplayContracts;

public interface InfinityModeContract {

    interface InfinityModel extends GameplayContracts.BoardState {

        long getSquareBonusMillis();

        boolean shouldShowTutorial();

        void markTutorialShown();

    }

    interface InfinityPresenter extends GameplayContracts.GameEventListener {

        void onTutorialClosed();

    }

    interface InfinityView extends GameplayContracts.GameView {

        @Override
        void stopTimer();

        @Override
        void startTimer();

        /**
         * Takes whole seconds; the presenter divides the model's millisecond values by 1000 before
         * calling this.
         */
        void showTutorial(int startSeconds, int bonusSeconds);

        void setTimeLimit(long timeLimitMillis);

        /**
         * Called once the failed square's animation ends, after the timer has stopped.
         */
        void showFailed(ISquareEntity entity);

        void setScore(int score);

        void submitScore(int score);

    }

}
