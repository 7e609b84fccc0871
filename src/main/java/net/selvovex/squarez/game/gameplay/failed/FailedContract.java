/*
 * Declares the three roles behind the failed-level screen. The view shows totals, action lists and
 * gained squares, opens the shop, share and ad flows and navigates home, retry or pass. The
 * presenter receives lifecycle, click, ad-resume and billing events. The limit source reports a
 * limit and a used count and returns an int from buying a level pass.
 */
package net.selvovex.squarez.game.gameplay.failed;

public interface FailedContract {

    interface FailedView {
        void showTotalSquares(int value);

        void showActionLists();

        void showGainedSquares(int amount);

        void goHome();

        void retry();

        void showShopDialog();

        void shareResult();

        boolean isInfinityMode();

        void showRewardedAd();

        void resumeAfterAd();

        void passLevel();

        void showNotEnoughSquares(int needed);
    }

    interface Presenter {
        void onViewCreated();

        void onEnterAnimationStart();

        void onHomeClicked();

        void onRetryClicked();

        void onShopClicked();

        void onShareClicked();

        void onWatchVideoClicked();

        void onResumeAfterAd();

        void onPassLevelClicked();

        void onBillingChanged();
    }

    interface LimitSource {
        int buyPassLevel();

        int getLimit();

        int getUsed();
    }
}
