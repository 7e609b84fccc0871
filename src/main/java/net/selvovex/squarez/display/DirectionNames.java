/*
 * Turns a swipe direction code into its name, read from resources at each call.
 */
package net.selvovex.squarez.display;

import net.selvovex.core.ResourceStrings;
import net.selvovex.squarez.R;

/**
 * Names of the swipe direction codes: right 0, left 1, top 2, bottom 3.
 */
public class DirectionNames {

    /**
     * Order matters: index 2 is the up string and 3 the down string; codes outside 0 to 3 throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] NAMES = {R.string.direction_right, R.string.direction_left, R.string.direction_up, R.string.direction_down};

    private static DirectionNames instance;

    public static synchronized DirectionNames getInstance() {
        if (instance == null) {
            instance = new DirectionNames();
        }
        return instance;
    }

    public String nameOf(int code) {
        return ResourceStrings.getString(NAMES[code]);
    }
}
