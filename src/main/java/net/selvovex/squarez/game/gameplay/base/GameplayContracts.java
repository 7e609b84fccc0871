/*
 * Three interfaces connect a game screen, its presenter and the level data. The screen reports
 * taps, swipes, button clicks, animation ends and lifecycle changes to a GameEventListener. The
 * listener reads and spends level data through BoardState. It then drives the screen back through
 * GameView: the timer, dialogs, prices and which square is bound where. Most callbacks carry the
 * square they concern.
 */
package net.selvovex.squarez.game.gameplay.base;

import java.util.List;

import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.Destroyable;

public class GameplayContracts {
    public interface GameEventListener extends Destroyable {

        /**
         * BasePresenter answers by clearing its input block and pushing the auto-solve and
         * add-time prices to the view.
         */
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

        void onSquareFadedOut(ISquareEntity square);

        void onResumeClicked();

        void onSuccessSquareAnimationFinished(ISquareEntity targetSquare);

        void onHomeClicked();

        void onFailedSquareAnimationFinished(ISquareEntity entity);

        void onRestart();

        void onSquareShown(ISquareEntity entity);

        void onResumeAfterWatchAd();

        void onTutorialDismissed(ISquareEntity square);

        void onAddTimeClicked();

        void onAutoSolveClicked();
    }

    /**
     * Commands the presenter sends to the screen, plus the queries isTimerRunning,
     * isTutorialShown, getSquares and getTimeElapsed.
     */
    public interface GameView {
        void resetBoard();

        void setAutoSolvePrice(int price);

        void completeSquares();

        void startTimer();

        void enableAutoSolve();

        void showTimeIsUp(int totalSquares);

        void addTime(long timeMillis);

        boolean isTimerRunning();

        /**
         * BasePresenter passes 1500 here after a paid auto-solve.
         */
        void disableAutoSolveFor(long delayMillis);

        /**
         * BasePresenter always passes BoardState.getTotalSquares() here, after every restart,
         * resume and finished countdown.
         */
        void setTotalSquares(int totalSquares);

        /**
         * Receives the nonzero result of buyAddTime or buyAutoSolve.
         */
        void showNotEnoughSquares(int squaresNeeded);

        void stopTimer();

        void closePauseDialogs();

        void showPauseDialog();

        void closeShopDialogs();

        void setInteractive(boolean enabled);

        void revealCorrect(ISquareEntity square);

        void hideSquare(ISquareEntity square);

        void rebindSquare(ISquareEntity source, ISquareEntity target);

        void showSquareTutorial(ISquareEntity square);

        void revealFailed(ISquareEntity square);

        void leaveGame();

        List<ISquareEntity> getSquares();

        boolean isTutorialShown();

        void setAddTimePrice(int price, int seconds);

        long getTimeElapsed();

        /**
         * nextSquare comes from BoardState.dealSquare, dealt while the dealt count is below the
         * square count.
         */
        void bindNextSquare(ISquareEntity square, ISquareEntity nextSquare);

        void bindSquares(ISquareEntity first, ISquareEntity second, ISquareEntity third, ISquareEntity fourth);

        /**
         * The duration is BoardState.getEntityValue for the same square, sent on each allowed tap
         * or swipe.
         */
        void restartFadeOut(ISquareEntity square, long duration);
    }

    /**
     * Level data the presenter reads. Only reset(), addSquare() and the deal methods, which count
     * the squares dealt, change it.
     */
    public interface BoardState {
        /**
         * The total shown to the player, as opposed to getSquareCount, which is the board size
         * compared with the success count.
         */
        int getTotalSquares();

        int getSquareCount();

        /**
         * Used as the fade-out duration when a square is tapped or swiped.
         */
        long getEntityValue(ISquareEntity square);

        int getAddTimeSeconds();

        ISquareEntity dealSquare();

        /**
         * Compared with getSquareCount to choose between dealing another square and hiding the
         * finished one.
         */
        int getDealtCount();

        /**
         * Spends the add-time price. Returns 0 when paid, otherwise the number of squares still
         * needed.
         */
        int buyAddTime();

        int getAddTimePrice();

        int getAutoSolvePrice();

        void reset();

        long getStartTimeMillis();

        /**
         * Same result rule as buyAddTime: 0 when paid, otherwise the squares still needed.
         */
        int buyAutoSolve();

        ISquareEntity dealFirstTypeSquare();

        void addSquare();

        /**
         * Passed to GameView.addTime once the add-time price is paid.
         */
        long getAddTimeMillis();

        /**
         * Passed to GameView.addTime after resuming from a watched ad.
         */
        long getResumeDelayMillis();
    }
}
