/*
 * Drives an infinity round on top of BasePresenter, sharing its fields view, state, successCount,
 * blocked, started and paused. Each satisfied square raises the score and adds the model's bonus
 * time; an unsatisfied one or a timeout ends play and submits the score. The view and model are
 * narrowed to their infinity types through private casts, which rely on the constructor's
 * assignments.
 */
package net.selvovex.squarez.game.gameplay.infinitymode.presenter;

import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.game.gameplay.base.presenter.BasePresenter;
import net.selvovex.squarez.game.gameplay.infinitymode.InfinityModeContract;
import net.selvovex.squarez.game.gameplay.infinitymode.model.InfinityModelImpl;

public class InfinityGamePresenter extends BasePresenter implements InfinityModeContract.InfinityPresenter {

    public InfinityGamePresenter(InfinityModeContract.InfinityView view) {
        // Passes 0 and 1, the same pair the model gives its square generator.
        super(0, 1);
        this.view = view;
        state = new InfinityModelImpl();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getModel().shouldShowTutorial()) {
            // Converts milliseconds to seconds: 6000 / 1000 = 6 and 2000 / 1000 = 2.
            getView().showTutorial((int) (getModel().getStartTimeMillis() / 1000), (int) (getModel().getSquareBonusMillis() / 1000));
        }
    }

    @Override
    public void onTutorialClosed() {
        getModel().markTutorialShown();
    }

    @Override
    public void setActive(boolean countdown) {
        // Deals one current square and three target squares, in the order bindSquares receives
        // them.
        ISquareEntity sq = state.dealSquare();
        view.bindSquares(
                sq,
                state.dealFirstTypeSquare(),
                state.dealFirstTypeSquare(),
                state.dealFirstTypeSquare());
        // With a countdown, the time limit is set but the timer stays stopped; onTutorialDismissed
        // and other callers start it later.
        if (countdown) {
            getView().setTimeLimit(getModel().getStartTimeMillis());
            getView().stopTimer();
        } else {
            getView().startTimer();
        }
        showTotalSquares();
        updateScoreView();
        started = true;
    }

    @Override
    public void onFailedSquareAnimationFinished(ISquareEntity entity) {
        // The blocked flag makes failure handling run once, even if several animations finish.
        if (!blocked) {
            blocked = true;
            getView().stopTimer();
            getView().rebindSquare(entity, entity);
            getView().setInteractive(false);
            getView().showFailed(entity);
            getView().submitScore(successCount);
        }
    }

    private InfinityModeContract.InfinityView getView() {
        return (InfinityModeContract.InfinityView) view;
    }

    private InfinityModeContract.InfinityModel getModel() {
        return (InfinityModeContract.InfinityModel) state;
    }

    @Override
    public void onSquareShown(ISquareEntity entity) {
        // Returns early but does nothing in either case.
        if (getView().isTutorialShown()) {
            return;
        }
    }

    @Override
    public void onTutorialDismissed(ISquareEntity entity) {
        getView().startTimer();
    }

    @Override
    public void onTotalTimeElapsed() {
        getView().setInteractive(false);
        getView().submitScore(successCount);
        super.onTotalTimeElapsed();
    }

    @Override
    public void onSquareFadedOut(ISquareEntity entity) {
        // A satisfied square earns 2 seconds. It adds to the stored counter only when the entity
        // is not complete.
        if (entity.isSatisfied()) {
            successCount++;
            getView().setScore(successCount);
            view.addTime(getModel().getSquareBonusMillis());
            view.revealCorrect(entity);
            if (!entity.isComplete()) {
                state.addSquare();
            }
        } else {
            // A wrong square stops play here. The presenter then shows the failure and submits the
            // score once the reveal animation calls onFailedSquareAnimationFinished.
            view.stopTimer();
            view.setInteractive(false);
            view.revealFailed(entity);
        }
        showTotalSquares();
    }

    @Override
    public void markDestroyed() {

    }

    @Override
    public void onRestart() {
        // Restart requests are ignored while paused.
        if (!paused) {
            super.onRestart();
            updateScoreView();
        }
    }

    private void updateScoreView() {
        getView().setScore(successCount);
    }

}
