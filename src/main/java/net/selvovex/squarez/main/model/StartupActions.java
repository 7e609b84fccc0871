package net.selvovex.squarez.main.model;

import net.selvovex.core.GameSettings;
import net.selvovex.core.NetworkUtils;
import net.selvovex.squarez.main.MainContract;

/**
 * Whether to ask for a Google sign-in, read from and written to GameSettings.
 */
public class StartupActions implements MainContract.Actions {
    @Override
    public void disableSignInPrompt() {
        GameSettings.disableGoogleLoginPrompt();
    }

    @Override
    public boolean shouldTrySignIn() {
        // True only when a Google login should be tried and a network is available.
        return GameSettings.shouldTryGoogleLogin() && NetworkUtils.isNetworkAvailable();
    }
}
