/*
 * Immutable row model for the levels popup. It pairs the shown title with its click action and
 * with the level number that the view holder compares against the selected level.
 */
package net.selvovex.squarez.game.levelsmenu.popup;

public class LevelItem {
    private final String title;
    private final LevelClickAction action;
    private final int level;

    public LevelItem(String title, LevelClickAction action, int level) {
        this.title = title;
        this.action = action;
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public LevelClickAction getAction() {
        return action;
    }

    public int getLevel() {
        return level;
    }
}
