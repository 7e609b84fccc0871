package net.selvovex.squarez.game.levelsmenu.popup;

/**
 * Receives the 1-based level number picked in the levels popup.
 */
public interface OnLevelSelectedListener {
    void onLevelSelected(int level);
}
