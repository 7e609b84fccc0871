/*
 * Handles the failed-level screen's lifecycle and click events and turns them into calls on its
 * view, reading square counts from a SquareLimitSource. The view calls onViewCreated first and
 * onEnterAnimationStart when its enter animation begins. After that, clicks and billing callbacks
 * either refresh the total shown or ask the view to leave with a result.
 */
package net.selvovex.squarez.game.gameplay.failed.presenter;

import net.selvovex.squarez.game.gameplay.failed.FailedContract;
import net.selvovex.squarez.game.gameplay.failed.model.SquareLimitSource;

public class FailedPresenter implements FailedContract.Presenter {

    private final FailedContract.FailedView view;

    private final FailedContract.LimitSource limitSource;

    public FailedPresenter(FailedContract.FailedView view) {
        this.view = view;
        // Built here rather than passed in, so each presenter reads the CounterStore
        // singleton.
        limitSource = new SquareLimitSource();
    }

    @Override
    public void onViewCreated() {
        view.showTotalSquares(limitSource.getUsed());
    }

    @Override
    public void onEnterAnimationStart() {
        view.showActionLists();

        // The number shown here is getLimit, the fixed amount buyPassLevel spends, not anything
        // the player earned.
        int gainedSquares = limitSource.getLimit();
        view.showGainedSquares(gainedSquares);
    }

    @Override
    public void onHomeClicked() {
        view.goHome();
    }

    @Override
    public void onRetryClicked() {
        view.retry();
    }

    @Override
    public void onShopClicked() {
        view.showShopDialog();
    }

    @Override
    public void onShareClicked() {
        view.shareResult();
    }

    @Override
    public void onWatchVideoClicked() {
        if(view.isInfinityMode()) {
            view.showRewardedAd();
        } else {
            view.showRewardedAd();
        }
    }

    @Override
    public void onResumeAfterAd() {
        view.resumeAfterAd();
    }

    @Override
    public void onPassLevelClicked() {
        // Zero means the spend went through; otherwise it is the shortfall, e.g. a limit of 300
        // and a count of 120 give 180, shown in the dialog.
        int remaining = limitSource.buyPassLevel();

        if (remaining == 0) {
            // Re-read after the purchase so the total on screen matches the store before the
            // screen exits.
            view.showTotalSquares(limitSource.getUsed());
            view.passLevel();
        } else {
            view.showNotEnoughSquares(remaining);
        }
    }

    @Override
    public void onBillingChanged() {
        view.showTotalSquares(limitSource.getUsed());
    }
}
