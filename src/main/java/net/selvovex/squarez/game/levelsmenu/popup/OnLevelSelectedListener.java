package net.selvovex.squarez.game.levelsmenu.popup;

/**
 * Receives the 1-based chapter number picked in the levels popup.
 */
public interface OnLevelSelectedListener {
    void onChapterSelected(int chapter);
}
