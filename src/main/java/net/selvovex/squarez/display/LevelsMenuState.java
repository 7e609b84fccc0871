/*
 * Holds one static, process-wide chapter number that any code may read or reset.
 */
package net.selvovex.squarez.display;

public class LevelsMenuState {

    /**
     * The 1-based chapter the levels menu should show next, or -1 for none.
     */
    public static int chapterToShow = -1;
}
