/*
 * Immutable header data for a chapter: the title plus an image resource and a background color,
 * where 0 means none.
 */
package net.selvovex.squarez.game.levelsmenu.chapter.view;

public class ChapterHeader {

    public final int imageResId;
    public final int backgroundColor;
    public final String title;

    public ChapterHeader(int imageResId, int backgroundColor, String title) {
        this.imageResId = imageResId;
        this.backgroundColor = backgroundColor;
        this.title = title;
    }
}
