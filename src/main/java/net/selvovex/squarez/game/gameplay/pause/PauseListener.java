package net.selvovex.squarez.game.gameplay.pause;

import net.selvovex.squarez.game.gameplay.pause.view.PauseDialog;

/**
 * Host-activity callbacks that PauseDialog fires after its hide animation ends, each passing the
 * dialog itself.
 */
public interface PauseListener {
    void onResumeGame(PauseDialog pauseDialog);
    void onEndGame(PauseDialog pauseDialog);
    void onRestart(PauseDialog pauseDialog);
    void onPowerUp(PauseDialog pauseDialog);
}
