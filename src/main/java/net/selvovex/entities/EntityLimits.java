package net.selvovex.entities;

public class EntityLimits {

    /**
     * Every chapter falls to the default branch, so each has 4 levels.
     */
    public static final int levelsInChapter(int chapter) {
        switch (chapter) {
            default:
                return 4;
        }
    }

    public static final int chapterCount() {
        return 18;
    }
}
