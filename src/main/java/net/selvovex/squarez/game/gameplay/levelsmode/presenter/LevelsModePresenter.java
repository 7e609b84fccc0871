/*
 * Runs a single levels-mode level. onStart builds the level model, setActive deals squares to the
 * view and either sets a time limit or starts the timer, and each square that fades out is counted
 * as satisfied or ends the run as failed. The callbacks share fields inherited from BasePresenter,
 * chiefly state, successCount, paused and blocked. onStart therefore has to run before any method
 * that reads state or getModel. A level ends with the success dialog once successCount reaches the
 * model's square count, or through onPassLevel, and tutorials appear one at a time, each stopping
 * the timer until it is dismissed.
 */
package net.selvovex.squarez.game.gameplay.levelsmode.presenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.Callable;

import net.selvovex.core.Logger;
import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.display.AdManager;
import net.selvovex.squarez.game.gameplay.base.presenter.BasePresenter;
import net.selvovex.squarez.game.gameplay.levelsmode.LevelsModeContract;
import net.selvovex.squarez.game.gameplay.levelsmode.model.LevelsModelImpl;

public class LevelsModePresenter extends BasePresenter implements LevelsModeContract.LevelsPresenter {
    /**
     * Keeps the subscription made in onStart so markDestroyed can dispose it.
     */
    private Disposable disposable;

    /**
     * Only stores chapter, level and view; the model is not created until onStart assigns state.
     */
    public LevelsModePresenter(LevelsModeContract.LevelsView view, int chapter, int level) {
        super(chapter, level);
        this.view = view;
    }

    private LevelsModeContract.LevelsView getView() {
        return (LevelsModeContract.LevelsView) view;
    }

    /**
     * The cast holds only after onStart, which assigns a LevelsModelImpl to state.
     */
    private LevelsModeContract.LevelsModel getModel() {
        return (LevelsModeContract.LevelsModel) state;
    }

    @Override
    public void onStart() {
        // No scheduler is given, so the callable runs on the calling thread during subscribe, and
        // onStart returns only after the model exists.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return startLevel();
            }

            public Boolean startLevel() {
                // The model has to exist before showProgress reads its square count, so it is
                // created first.
                state = new LevelsModelImpl(chapter, levelNumber);
                getView().showProgress(successCount, state.getSquareCount());
                LevelsModePresenter.super.onStart();
                // Only chapter 6 level 1 calls unlockInfinity right at start.
                if(chapter == 6 && levelNumber == 1) {
                    getModel().unlockInfinity();
                }
                return true;
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            public void handleResult(Boolean started) {

            }

            @Override
            public void onNext(Boolean o) {
                handleResult(o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void setActive(boolean show) {
        if(!paused) {

            final ISquareEntity square = state.dealSquare();
            view.bindSquares(square, state.dealFirstTypeSquare(), state.dealFirstTypeSquare(), state.dealFirstTypeSquare());

            if(show) {
                getView().setTimeLimit(getModel().getStartTimeMillis());
            }
            else {
                getView().startTimer();
            }

            showTotalSquares();
            started = true;
        }
    }

    @Override
    public void onFailedSquareAnimationFinished(ISquareEntity square) {
        // Blocks further input, keeps the failed square bound to itself, turns off interaction and
        // hands off to showFailed, which fades the other squares and opens the failed screen.
        if (isInputAllowed()) {
            blocked = true;
            getView().rebindSquare(square, square);
            getView().setInteractive(false);
            getView().showFailed(square);
        }
    }

    @Override
    public void onSquareShown(ISquareEntity square) {
        // Skipped while a tutorial is already on screen, so this path never stacks a second one.
        if (isInputAllowed() && !getView().isTutorialShown()) {
            tryShowTutorial(square);
        }
    }

    /**
     * Shows at most one tutorial, for the first square tryShowTutorial accepts.
     */
    private void showNextTutorial() {
        if(isInputAllowed()) {
            List<ISquareEntity> squares = view.getSquares();
            for(ISquareEntity square : squares) {
                if(tryShowTutorial(square)) {
                    return;
                }
            }
        }
    }

    @Override
    public void onRestart() {
        if(!paused) {
            super.onRestart();
            // Redraws the progress label after the base restart, using the current successCount.
            updateProgress();
        }
    }

    @Override
    public void onNextLevel() {
        if(!paused) {
            // The model decides whether a further level exists; the view then shows the
            // no-more-levels dialog or launches the next level.
            if (getModel().isLastLevel()) {
                getView().showNoMoreLevels();
            } else {
                getView().startNextLevel();
            }
        }
    }

    @Override
    public void onPassLevel() {

        if(!paused) {

            AdManager.getInstance().countAction();

            view.stopTimer();
            getView().resetBoard();

            // Credits the level's full square count to the model's total, for example 4 for a
            // four-square level, then shows the new total and the success dialog with the model's
            // pass time.
            getModel().addSquares(getModel().getSquareCount());

            getView().setTotalSquares(getModel().getTotalSquares());
            getView().showSuccess(state.getSquareCount(), getModel().getPassTimeMillis());
        }
    }

    /**
     * Returns true only for a non-null square that the model says needs the tutorial. In that case
     * the timer is stopped and the square's tutorial is shown. A null square returns false.
     */
    private boolean tryShowTutorial(ISquareEntity square) {
        boolean result = false;
        if (square != null) {
            if (getModel().needsTutorial(square)) {
                getView().stopTimer();
                getView().showSquareTutorial(square);
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onTutorialDismissed(final ISquareEntity square) {
        if (isInputAllowed()) {
            // Restarts the timer that tryShowTutorial stopped, then marks this square's tutorial
            // done so showNextTutorial moves to the next square that still needs one, stopping the
            // timer again if it finds one.
            getView().startTimer();
            getModel().markTutorialDone(square);
            showNextTutorial();
        }

    }

    @Override
    public void onSuccessSquareAnimationFinished(final ISquareEntity square) {

        if(isInputAllowed()) {
            // The base class handles the square first; the steps below run once successCount
            // reaches the level's square count.
            super.onSuccessSquareAnimationFinished(square);

            if (successCount >= state.getSquareCount()) { //When all squares are completed and level is finished
                // Same finishing steps as onPassLevel, but with no AdManager count and with the
                // view's elapsed timer as the reported time instead of the model's pass time.
                blocked = true;
                view.stopTimer();
                getView().resetBoard();

                getModel().addSquares(getModel().getSquareCount());
                getView().setTotalSquares(getModel().getTotalSquares());
                getView().showSuccess(state.getSquareCount(), getView().getTimeElapsed());
            }
        }


    }

    /**
     * synchronized so two fade-out callbacks cannot both increment successCount before the count
     * checks run.
     */
    @Override
    public synchronized void onSquareFadedOut(final ISquareEntity entity) {

        if(isInputAllowed()) {
            Logger.logVerbose("onSquareDone1: " + successCount);

            // A satisfied square adds one to successCount, refreshes the label and is revealed as
            // correct; the timer stops once the count reaches the square count.
            if (entity.isSatisfied()) {
                ++successCount;
                updateProgress();

                view.revealCorrect(entity);

                if(!entity.isComplete()) {

                }

                // With 4 squares, the fourth satisfied square stops the timer.
                if (successCount >= state.getSquareCount()) {
                    view.stopTimer();
                }

                if (successCount <= state.getSquareCount() && state.getDealtCount() >= state.getSquareCount()) {

                }
            } else {
                // An unsatisfied square stops the timer and is revealed as failed.
                view.stopTimer();
                view.revealFailed(entity);
            }

            Logger.logVerbose("onSquareDone2: " + successCount);
        }
    }


    private void updateProgress() {
        // Caps the shown count at the square count: with 4 squares and successCount 5 the label
        // reads 4 of 4.
        if(successCount > getModel().getSquareCount()) {
            getView().showProgress(getModel().getSquareCount(), getModel().getSquareCount());
        }
        else {
            getView().showProgress(successCount, getModel().getSquareCount());
        }
    }

    @Override
    public void onTotalTimeElapsed() {
        // Interaction is turned off before the base class handles the timeout.
        getView().setInteractive(false);
        super.onTotalTimeElapsed();
    }

    @Override
    public void markDestroyed() {
        Logger.logVerbose("onRelease LevelsModeGamePresenter");

        // With paused set, setActive, onRestart, onNextLevel and onPassLevel return without
        // acting.
        paused = true;

        if(disposable != null) {
            if(!disposable.isDisposed()) {
                disposable.dispose();
            }
        }

        getView().resetBoard();
    }
}
