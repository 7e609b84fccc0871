/*
 * Shared event handling for a gameplay level. Taps and swipes restart a square's fade-out, timed
 * by the value BoardState gives that square. The purchase buttons spend squares through BoardState
 * and report either the new total or the shortfall. Restart and resume-after-ad clear the input
 * flags, rebuild the board and reset the state. Input handlers first check isInputAllowed, which
 * reads blocked and paused. Subclasses supply setActive, called with true on restart and on resume
 * while started is false, and false after an ad resume.
 */
package net.selvovex.squarez.game.gameplay.base.presenter;

import net.selvovex.core.Logger;
import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.display.AdManager;
import net.selvovex.squarez.game.gameplay.base.GameplayContracts;

public abstract class BasePresenter implements GameplayContracts.GameEventListener {

    /**
     * view and state are not assigned in this class; the handlers dereference them, so both must
     * be set before events arrive.
     */
    protected GameplayContracts.GameView view;
    protected GameplayContracts.BoardState state;
    /**
     * Compared with the board's square count when a success animation ends, and reset to 0 on
     * restart.
     */
    protected volatile int successCount;
    /**
     * Blocks input while true; in this class it is cleared only by onResumeAfterWatchAd.
     */
    protected boolean paused;
    protected boolean blocked = false;
    /**
     * onResume activates the presenter only while this is false.
     */
    protected boolean started = false;
    protected int levelNumber;
    protected int chapter;

    public BasePresenter(int chapter, int levelNumber) {
        this.levelNumber = levelNumber;
        this.chapter = chapter;
    }

    @Override
    public void onResume() {
        if (!started) setActive(true);
    }

    @Override
    public void onPause() {
        Logger.logVerbose("onPause");
        // Only a running game is paused. The other dialogs are closed first so the pause dialog is
        // the only one open.
        if (view.isTimerRunning()) {
            view.stopTimer();
            view.closePauseDialogs();
            view.closeShopDialogs();
            view.showPauseDialog();
        }
    }

    @Override
    public void onStart() {
        blocked = false;
        view.setAutoSolvePrice(state.getAutoSolvePrice());
        view.setAddTimePrice(state.getAddTimePrice(), state.getAddTimeSeconds());
    }

    @Override
    public void onTapped(ISquareEntity entity) {
        Logger.logVerbose("onTapped: ");
        if (isInputAllowed()) {
            // Only a tap starts the timer; swipes merely restart the fade-out.
            if (!view.isTimerRunning()) {
                view.startTimer();
            }
            view.restartFadeOut(entity, state.getEntityValue(entity));
        }
    }

    @Override
    public void onSwipedLeft(ISquareEntity entity) {
        Logger.logVerbose("onSwipedLeft: ");
        if (isInputAllowed()) {
            view.restartFadeOut(entity, state.getEntityValue(entity));
        }
    }

    @Override
    public void onSwipedUp(ISquareEntity entity) {
        Logger.logVerbose("onSwipedUp: ");
        if (isInputAllowed()) {
            view.restartFadeOut(entity, state.getEntityValue(entity));
        }
    }

    @Override
    public void onSwipedRight(ISquareEntity entity) {
        Logger.logVerbose("onSwipedRight: ");
        if (isInputAllowed()) {
            view.restartFadeOut(entity, state.getEntityValue(entity));
        }
    }

    @Override
    public void onSwipedDown(ISquareEntity entity) {
        Logger.logVerbose("onSwipedDown: ");
        if (isInputAllowed()) {
            view.restartFadeOut(entity, state.getEntityValue(entity));
        }
    }

    @Override
    public void onSuccessSquareAnimationFinished(ISquareEntity entity) {
        Logger.logVerbose("onSuccessSquareAnimationFinished: " + successCount + " " + state.getSquareCount());
        // With 4 squares: at successCount 4 or above, the square is marked. At 2, with 3
        // dealt, the next square is dealt into it. With 4 dealt, it is hidden.
        if (isInputAllowed()) {
            if (successCount == state.getSquareCount()) {
                view.revealCorrect(entity);
            } else if (successCount <= state.getSquareCount()) {
                if (state.getDealtCount() < state.getSquareCount())
                    view.bindNextSquare(entity, state.dealSquare());
                else
                    view.hideSquare(entity);
            } else {
                view.revealCorrect(entity);
            }
        }
    }

    @Override
    public void onResumeClicked() {
        view.startTimer();
    }

    @Override
    public void onHomeClicked() {
        view.leaveGame();
    }

    @Override
    public void onFailedSquareAnimationFinished(ISquareEntity entity) {
    }

    @Override
    public void onSquareShown(ISquareEntity entity) {
    }

    @Override
    public void onRestart() {
        // Counts the restart as an action for the ad manager.
        AdManager.getInstance().countAction();
        blocked = false;
        // Zeroed so that the success comparisons for the new round start from the first square.
        successCount = 0;
        view.setInteractive(true);
        view.resetBoard();
        // State is reset before showTotalSquares, so the total is read from the reset
        // level.
        state.reset();
        // The timer is stopped before the board is completed, so the rebuild does not run against
        // the clock.
        view.stopTimer();
        view.completeSquares();
        showTotalSquares();
        setActive(true);
    }

    @Override
    public void onPauseClicked() {
        Logger.logVerbose("onPauseClicked");
        view.stopTimer();
        view.showPauseDialog();
    }

    @Override
    public void onTotalTimeElapsed() {
        Logger.logVerbose("onTotalTimeElapsed");
        // Ignored while input is blocked or paused, so a late countdown does not show the dialog.
        if (isInputAllowed()) {
            view.stopTimer();
            view.resetBoard();
            // The time-up dialog is given the current squares total.
            view.showTimeIsUp(state.getTotalSquares());
        }
    }

    @Override
    public void onAutoSolveClicked() {
        if (isInputAllowed()) {
            int squaresNeeded = state.buyAutoSolve();
            // At 0, disables auto-solve for 1500 ms, solves the board and shows the new total.
            // Otherwise the timer stays stopped while the squares still needed are shown.
            if (squaresNeeded == 0) {
                view.disableAutoSolveFor(1500L);
                view.completeSquares();
                showTotalSquares();
            } else {
                view.stopTimer();
                view.showNotEnoughSquares(squaresNeeded);
            }
        }
    }

    @Override
    public void onAddTimeClicked() {
        if (isInputAllowed()) {
            // If buyAddTime returns 3, the timer stops and the player is told that 3 more squares
            // are needed. At 0, the shown total is refreshed after the purchase.
            int squaresNeeded = state.buyAddTime();
            // At 0, the price is paid and the time is added.
            if (squaresNeeded == 0) {
                view.addTime(state.getAddTimeMillis());
                showTotalSquares();
            } else {
                view.stopTimer();
                view.showNotEnoughSquares(squaresNeeded);
            }
        }
    }

    @Override
    public void onResumeAfterWatchAd() {
        Logger.logVerbose("onResumeAfterWatchAd");
        blocked = false;
        paused = false;
        view.setInteractive(true);
        view.resetBoard();
        view.completeSquares();
        // State is reset before the squares total is read. The presenter is then deactivated and
        // the resume time is added.
        state.reset();
        showTotalSquares();
        setActive(false);
        view.addTime(state.getResumeDelayMillis());
        view.closeShopDialogs();
        view.closePauseDialogs();
    }

    /**
     * The only place the total is pushed to the view, used after restart, ad resume and both
     * purchases.
     */
    protected void showTotalSquares() {
        view.setTotalSquares(state.getTotalSquares());
    }

    /**
     * True only when neither blocked nor paused is set.
     */
    protected boolean isInputAllowed() {
        return !blocked && !paused;
    }

    /**
     * Called with true from onResume, while started is false, and from onRestart. Called with
     * false from onResumeAfterWatchAd.
     */
    public abstract void setActive(boolean active);
}
