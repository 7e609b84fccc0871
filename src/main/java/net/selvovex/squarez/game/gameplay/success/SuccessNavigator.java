package net.selvovex.squarez.game.gameplay.success;

import net.selvovex.squarez.game.gameplay.success.view.SuccessDialog;

/**
 * SuccessDialog casts getActivity() to this type before calling any of these, so whatever
 * getActivity() returns while the dialog is showing must implement it.
 */
public interface SuccessNavigator {
    void onGoHome(SuccessDialog successDialog);

    void onRetry(SuccessDialog successDialog);

    void onNextLevel(SuccessDialog successDialog);

}
