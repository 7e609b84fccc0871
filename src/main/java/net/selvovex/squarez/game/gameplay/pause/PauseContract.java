/*
 * Declares the pause screen's parts. PauseView, which PauseDialog implements, shows square counts
 * and prompts and closes with an end, resume, restart or power-up outcome. PauseActions receives
 * its start, button and dismiss events. LimitsSource reports used and maximum squares and buys a
 * level completion.
 */
package net.selvovex.squarez.game.gameplay.pause;

public interface PauseContract {

    interface PauseView {
        void setSquaresLimit(int limit);

        void hideAndEnd();

        void hideAndResume();

        void hideAndRestart();

        void showShopDialog();

        void showFailedShare();

        void setSquaresAvailable(int squares);

        void hideAndPowerUp();

        void showNotEnoughSquares(int required);
    }

    interface PauseActions {
        void start();

        void onDismiss();

        void onHome();

        void onResume();

        void onShop();

        void onShare();

        void onRestart();

        void onPowerUp();

        void refreshSquaresAvailable();
    }

    interface LimitsSource {
        int getUsedSquares();

        int buyCompleteLevel();

        int getMaxSquares();
    }
}
