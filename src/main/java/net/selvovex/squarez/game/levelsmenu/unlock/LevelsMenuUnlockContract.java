/*
 * Splits unlocking a blocked level into three parts: a presenter for the show, unlock, shop and
 * close actions; a view that shows squares needed and available and supplies the chapter and
 * level; and a model that reports the square balance and unlock cost and performs the unlock.
 */
package net.selvovex.squarez.game.levelsmenu.unlock;

public interface LevelsMenuUnlockContract {
    interface BlockedLevelPresenterContract {
        void show();
        void refreshSquares();
        void onPause();
        void onUnlockClicked();
        void onShopClicked();
        void onCloseClicked();
    }

    interface BlockedLevelViewContract {
        void showSquaresNeeded(int squaresNeeded);
        void setSquaresAvailable(int squares);
        int getChapter();
        int getLevel();
        void onUnlocked();
        void dismissAnimated();
        void showNotEnoughSquaresDialog(int squaresNeeded);
        void closeAndOpenShop();
    }

    interface BlockedLevelModelContract {
        int getStars();
        int unlockLevel(int chapter, int level);
        int getUnlockCost();
    }
}
