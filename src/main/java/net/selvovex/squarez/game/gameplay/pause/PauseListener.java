package net.selvovex.squarez.game.gameplay.pause;

import net.selvovex.squarez.game.gameplay.pause.view.GameResult;

/**
 * Host-activity callbacks that GameResult fires after its hide animation ends, each passing the
 * dialog itself.
 */
public interface PauseListener {
    void onResume2(GameResult gameResult);
    void onEndGame(GameResult gameResult);
    void onRestart(GameResult gameResult);
    void onPowerUp(GameResult gameResult);
}
