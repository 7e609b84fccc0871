package net.selvovex.squarez.game.gameplay.base;

import java.util.List;

import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.Destroyable;

/**
 * Groups the three contracts of a level: the events the presenter receives, the view it drives and
 * the board state it reads.
 */
public class GameplayContracts {
    /**
     * Receives taps, swipes, timer and countdown events from the game screen.
     */
    public interface GameEventListener extends Destroyable {

        void onStart();

        void onTapped(ISquareEntity currentSquare);

        void onResume();

        void onSwipedLeft(ISquareEntity relatedSquare);

        void onPause();

        void onSwipedUp(ISquareEntity relatedSquare);

        void onTotalTimeElapsed();

        void onSwipedRight(ISquareEntity relatedSquare);

        void onPauseClicked();

        void onSwipedDown(ISquareEntity relatedSquare);

        void onSquareHeld(ISquareEntity susceptibleSquare);

        void onStartPressed();

        void onSuccessSquareAnimationFinished(ISquareEntity targetSquare);

        void onGameFinished();

        void onEntityDismissed(ISquareEntity entity);

        void onRestart();

        void onSquareRemoved(ISquareEntity entity);

        void onResumeAfterWatchAd();

        void onSquareAnimated(ISquareEntity square);

        void onFirstCountdownTick();

        void onSecondCountdownTick();
    }

    /**
     * Screen operations the presenter calls in response to GameEventListener events.
     */
    public interface GameView {
        void resetBoard();

        void setMovesLeft(int movesLeft);

        void startGame();

        void startTimer();

        void showBoardContent();

        void setTimeRemaining(int remaining);

        void scheduleStart(long delayMillis);

        boolean isTimerRunning();

        void delayBeforeCountdown(long delayMillis);

        /**
         * BasePresenter always passes BoardState.getLevelDuration() here, after every restart,
         * resume and finished countdown.
         */
        void setTimerDuration(int seconds);

        void showCountdownTick(int countdownSeconds);

        void stopTimer();

        void showPauseMenu();

        void hidePauseMenu();

        void showResumeOverlay();

        void setInteractive(boolean enabled);

        void markSquare(ISquareEntity square);

        void flashSquare(ISquareEntity square);

        void swapSquares(ISquareEntity source, ISquareEntity target);

        void dropSquare(ISquareEntity square);

        void removeSquare(ISquareEntity square);

        void showGameOver();

        List<ISquareEntity> getSquares();

        boolean isGameOver();

        void setGridSize(int rows, int columns);

        long getTimeElapsed();

        void animateMove(ISquareEntity square, ISquareEntity slotSquare);

        void animateSquares(ISquareEntity animated, ISquareEntity slotSquare, ISquareEntity removed, ISquareEntity added);

        void showSquareScore(ISquareEntity square, long duration);
    }

    /**
     * Level data the presenter reads. Only reset() and nextLevel() change it.
     */
    public interface BoardState {
        int getLevelDuration();

        int getSquareCount();

        long getEntityValue(ISquareEntity square);

        int getColumns();

        ISquareEntity getCurrentSquare();

        int getCompletedCount();

        /**
         * BasePresenter treats 0 as the end of this countdown and any other value as a tick to
         * show.
         */
        int getFirstCountdown();

        int getRows();

        int getMovesLeft();

        void reset();

        long getElapsedTime();

        int getSecondCountdown();

        ISquareEntity getTargetSquare();

        void nextLevel();

        /**
         * Passed to GameView.scheduleStart once the first countdown reaches 0.
         */
        long getStartDelayMillis();

        /**
         * Passed to GameView.scheduleStart after resuming from a watched ad.
         */
        long getResumeDelayMillis();
    }
}
