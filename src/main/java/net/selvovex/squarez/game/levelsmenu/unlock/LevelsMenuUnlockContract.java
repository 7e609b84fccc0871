package net.selvovex.squarez.game.levelsmenu.unlock;

/**
 * Contract for the dialog that unlocks a blocked level by spending stars.
 */
public interface LevelsMenuUnlockContract {
    interface BlockedLevelPresenterContract {
        void onStart();
        void onStop();
        void onPause();
        void onResume();
        void onDestroy();
        void onUnlockClicked();
    }

    interface BlockedLevelViewContract {
        void show();
        void hide();
        void setStars(int stars);
        void close();
        int getStars();
        int getUnlockCost();
        void setUnlockCost(int unlockCost);
        void setAvailableStars(int availableStars);
    }

    interface BlockedLevelModelContract {
        int getStars();
        /**
         * In the shown model, returns 0 when the level unlocks, otherwise the stars still missing.
         */
        int unlockLevel(int chapter, int level);
        int getUnlockCost();
    }
}
