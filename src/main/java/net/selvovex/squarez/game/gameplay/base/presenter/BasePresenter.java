package net.selvovex.squarez.game.gameplay.base.presenter;

import net.selvovex.core.Logger;
import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.display.AdManager;
import net.selvovex.squarez.game.gameplay.base.GameplayContracts;

/**
 * Shared flow for a level. Input handlers act only while neither blocked nor paused. Subclasses
 * decide what setActive does.
 */
public abstract class BasePresenter implements GameplayContracts.GameEventListener {

    protected GameplayContracts.GameView view;
    protected GameplayContracts.BoardState state;
    /**
     * Volatile, so a write on one thread is seen by reads on another. It is compared with
     * getSquareCount and reset to 0 on restart.
     */
    protected volatile int successCount;
    protected boolean paused;
    protected boolean blocked = false;
    protected boolean started = false;
    protected int levelNumber;
    protected int gridSize;

    public BasePresenter(int gridSize, int levelNumber) {
        this.levelNumber = levelNumber;
        this.gridSize = gridSize;
    }

    @Override
    public void onResume() {
        // Activates only while the game has not started.
        if (!started) setActive(true);
    }

    @Override
    public void onPause() {
        Logger.logVerbose("onPause");
        // Does nothing when the timer is idle.
        if (view.isTimerRunning()) {
            view.stopTimer();
            view.showPauseMenu();
            view.showResumeOverlay();
            view.hidePauseMenu();
        }
    }

    @Override
    public void onStart() {
        blocked = false;
        view.setMovesLeft(state.getMovesLeft());
        view.setGridSize(state.getRows(), state.getColumns());
    }

    @Override
    public void onTapped(ISquareEntity entity) {
        Logger.logVerbose("onTapped: ");
        if (isInputAllowed()) {
            // The first allowed tap starts the timer. Later taps leave it running.
            if (!view.isTimerRunning()) {
                view.startTimer();
            }
            view.showSquareScore(entity, state.getEntityValue(entity));
        }
    }

    @Override
    public void onSwipedLeft(ISquareEntity entity) {
        Logger.logVerbose("onSwipedLeft: ");
        if (isInputAllowed()) {
            view.showSquareScore(entity, state.getEntityValue(entity));
        }
    }

    @Override
    public void onSwipedUp(ISquareEntity entity) {
        Logger.logVerbose("onSwipedUp: ");
        if (isInputAllowed()) {
            view.showSquareScore(entity, state.getEntityValue(entity));
        }
    }

    @Override
    public void onSwipedRight(ISquareEntity entity) {
        Logger.logVerbose("onSwipedRight: ");
        if (isInputAllowed()) {
            view.showSquareScore(entity, state.getEntityValue(entity));
        }
    }

    @Override
    public void onSwipedDown(ISquareEntity entity) {
        Logger.logVerbose("onSwipedDown: ");
        if (isInputAllowed()) {
            view.showSquareScore(entity, state.getEntityValue(entity));
        }
    }

    @Override
    public void onSuccessSquareAnimationFinished(ISquareEntity entity) {
        Logger.logVerbose("onSuccessSquareAnimationFinished: " + successCount + " " + state.getSquareCount());
        // With 4 squares: at successCount 4 or above, the square is marked. At 2, with 3
        // completed, it moves to the current square. With 4 completed, it is hidden.
        if (isInputAllowed()) {
            if (successCount == state.getSquareCount()) {
                view.markSquare(entity);
            } else if (successCount <= state.getSquareCount()) {
                if (state.getCompletedCount() < state.getSquareCount())
                    view.animateMove(entity, state.getCurrentSquare());
                else
                    view.flashSquare(entity);
            } else {
                view.markSquare(entity);
            }
        }
    }

    @Override
    public void onStartPressed() {
        view.startTimer();
    }

    @Override
    public void onGameFinished() {
        view.showGameOver();
    }

    @Override
    public void onEntityDismissed(ISquareEntity entity) {
    }

    @Override
    public void onSquareRemoved(ISquareEntity entity) {
    }

    @Override
    public void onRestart() {
        // Every restart is counted as an ad action.
        AdManager.getInstance().countAction();
        blocked = false;
        successCount = 0;
        view.setInteractive(true);
        view.resetBoard();
        // State is reset before resetTimerForLevel, so the timer gets the duration of the reset
        // level.
        state.reset();
        view.stopTimer();
        view.startGame();
        resetTimerForLevel();
        setActive(true);
    }

    @Override
    public void onPauseClicked() {
        Logger.logVerbose("onPauseClicked");
        view.stopTimer();
        view.hidePauseMenu();
    }

    @Override
    public void onTotalTimeElapsed() {
        Logger.logVerbose("onTotalTimeElapsed");
        if (isInputAllowed()) {
            view.stopTimer();
            view.resetBoard();
            // After time runs out, the shown time returns to the full level duration.
            view.setTimeRemaining(state.getLevelDuration());
        }
    }

    @Override
    public void onSecondCountdownTick() {
        if (isInputAllowed()) {
            int secondCountdown = state.getSecondCountdown();
            // At 0, disables auto-solve for 1500 ms, solves the board and reloads the timer.
            // Otherwise the timer stays stopped while the tick is shown.
            if (secondCountdown == 0) {
                view.delayBeforeCountdown(1500L);
                view.startGame();
                resetTimerForLevel();
            } else {
                view.stopTimer();
                view.showCountdownTick(secondCountdown);
            }
        }
    }

    @Override
    public void onFirstCountdownTick() {
        if (isInputAllowed()) {
            int firstCountdown = state.getFirstCountdown();
            // At 0, the game starts after the state's start delay.
            if (firstCountdown == 0) {
                view.scheduleStart(state.getStartDelayMillis());
                resetTimerForLevel();
            } else {
                view.stopTimer();
                view.showCountdownTick(firstCountdown);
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
        view.startGame();
        // State is reset before the timer duration is read. The presenter is then deactivated and
        // the start is scheduled after the resume delay.
        state.reset();
        resetTimerForLevel();
        setActive(false);
        view.scheduleStart(state.getResumeDelayMillis());
        view.showResumeOverlay();
        view.showPauseMenu();
    }

    protected void resetTimerForLevel() {
        view.setTimerDuration(state.getLevelDuration());
    }

    protected boolean isInputAllowed() {
        // Both flags must be clear.
        return !blocked && !paused;
    }

    public abstract void setActive(boolean active);
}
