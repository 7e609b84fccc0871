/*
 * Handles a click on one popup row. When the shared click throttle allows it, this closes the
 * popup first and then passes the row's level number to the listener.
 */
package net.selvovex.squarez.game.levelsmenu.popup;

import net.selvovex.core.ClickThrottle;

public class LevelClickAction {

    private final LevelsPopup popup;
    private final OnLevelSelectedListener listener;
    private final int level;

    public LevelClickAction(LevelsPopup popup, OnLevelSelectedListener listener, int level) {
        this.popup = popup;
        this.listener = listener;
        this.level = level;
    }

    public void onSelect() {
        if (ClickThrottle.allowClickAfter(200)) {
            popup.dismiss();
            listener.onChapterSelected(level);
        }
    }
}
