/*
 * Runs the locked-level dialog's logic between its view and a LevelsMenuUnlockModel. On show, it
 * passes the model's stars to the view as the available squares and shows the unlock cost. On
 * unlock, it asks the model to unlock the view's chapter and level, then either reports success
 * and closes or shows how many squares are missing. Shop and close clicks go straight back to view
 * actions.
 */
package net.selvovex.squarez.game.levelsmenu.blocked.presenter;

import net.selvovex.squarez.game.levelsmenu.unlock.LevelsMenuUnlockContract;
import net.selvovex.squarez.game.levelsmenu.unlock.model.LevelsMenuUnlockModel;

public class BlockedLevelPresenter implements LevelsMenuUnlockContract.BlockedLevelPresenterContract {

    private final LevelsMenuUnlockContract.BlockedLevelViewContract view;
    private final LevelsMenuUnlockContract.BlockedLevelModelContract model;

    public BlockedLevelPresenter(LevelsMenuUnlockContract.BlockedLevelViewContract view) {
        this.view = view;
        // The model is built here rather than passed in, so each presenter owns a separate
        // instance.
        this.model = new LevelsMenuUnlockModel();
    }

    @Override
    public void show() {
        refreshSquares();
        view.showSquaresNeeded(model.getUnlockCost());
    }

    @Override
    public void refreshSquares() {
        view.setSquaresAvailable(model.getStars());
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onUnlockClicked() {
        // 0 means the level was unlocked, otherwise the number of squares still needed
        int squaresNeeded = model.unlockLevel(view.getChapter(), view.getLevel());

        if (squaresNeeded == 0) {
            view.onUnlocked();
            view.dismissAnimated();
        } else {
            view.showNotEnoughSquaresDialog(squaresNeeded);
        }

    }

    @Override
    public void onShopClicked() {
        view.closeAndOpenShop();
    }

    @Override
    public void onCloseClicked() {
        view.dismissAnimated();
    }

}
