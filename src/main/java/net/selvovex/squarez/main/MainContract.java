/*
 * Declares the main menu's interfaces. The model has a sign-in prompt setting the presenter can
 * query and switch off. The presenter has six entry points for sign-in and the menu choices. The
 * view has navigation, dialog and notice methods, including a locked infinity mode and a
 * coming-soon notice.
 */
package net.selvovex.squarez.main;

/**
 * Actions is the model, MainPresenterContract the presenter and MainViewContract the view of the
 * main menu.
 */
public interface MainContract {

    interface Actions {
        void disableSignInPrompt();
        boolean shouldTrySignIn();
    }


    interface MainPresenterContract {
        void signInIfNeeded();
        void openLevelsMode();
        void openInfinity();
        void openSettings();
        void openLeaderboards();
        void openAbout();
    }


    interface MainViewContract {
        void handleSignIn();
        void openLevelsMenu();
        void openInfinityMode();
        void showInfinityLocked();
        void showMultiplayerComingSoon();
        void showShopDialog();
        void showSettingsDialog();
        void rateApp();
        void showLeaderboards();
        void showAboutDialog();
    }
}
