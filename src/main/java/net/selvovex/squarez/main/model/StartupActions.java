package net.selvovex.squarez.main.model;

import net.selvovex.core.GameSettings;
import net.selvovex.core.NetworkUtils;
import net.selvovex.squarez.main.MainContract;

/**
 * hideSplash only turns off the Google login prompt.
 */
public class StartupActions implements MainContract.Actions {
    @Override
    public void hideSplash() {
        GameSettings.disableGoogleLoginPrompt();
    }

    @Override
    public boolean canContinue() {
        // True only when a Google login should be tried and a network is available.
        return GameSettings.shouldTryGoogleLogin() && NetworkUtils.isNetworkAvailable();
    }
}
