/*
 * Decides how the main menu responds to each user action and tells the view what to show. Sign-in
 * is attempted only when StartupActions allows it, which needs both the stored flag and an
 * available network. The Infinity mode button is gated by GameSettings.isInfinityUnlocked. The
 * other actions pass straight to the view.
 */
package net.selvovex.squarez.main.presenter;

import net.selvovex.core.GameSettings;
import net.selvovex.squarez.main.MainContract;
import net.selvovex.squarez.main.model.StartupActions;

public class StartupPresenter implements MainContract.MainPresenterContract {

    private final MainContract.Actions actions;
    private final MainContract.MainViewContract view;

    public StartupPresenter(MainContract.MainViewContract mainView) {
        this.view = mainView;
        this.actions = new StartupActions();
    }

    @Override
    public void signInIfNeeded() {
        // handleSignIn runs before the prompt is disabled, so the sign-in is tried once and later
        // calls skip it.
        if (actions.shouldTrySignIn()) {
            view.handleSignIn();
            actions.disableSignInPrompt();
        }
    }

    @Override
    public void openLevelsMode() {
        view.openLevelsMenu();
    }

    @Override
    public void openInfinity() {
        // When Infinity mode is still locked, the view shows a locked message instead of opening
        // the mode.
        if (GameSettings.isInfinityUnlocked()) {
            view.openInfinityMode();
        } else {
            view.showInfinityLocked();
        }
    }

    @Override
    public void openSettings() {
        view.showSettingsDialog();
    }

    @Override
    public void openLeaderboards() {
        view.showLeaderboards();
    }

    @Override
    public void openAbout() {
        view.showAboutDialog();
    }
}
