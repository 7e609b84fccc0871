/*
 * Draws random ints from one shared Random instance.
 */
package net.selvovex.core;

import java.util.Random;

public class RandomUtils {

    private static final Random random = new Random();

    /**
     * Both ends are inclusive: start 3 and end 5 give nextInt(3), which is in 0..2, shifted to
     * 3..5. An end below the start makes the bound non-positive, so nextInt throws.
     */
    public static int nextInRange(int start, int end) {
        return random.nextInt((end - start) + 1) + start;
    }

    /**
     * Draws again by recursion until the value is not excluded, so the range needs at least one
     * allowed value.
     */
    public static int nextInRangeExcluding(int start, int end, int... exclusions) {

        boolean excluded = false;

        int result = nextInRange(start, end);

        for (int i : exclusions) {
            if (i == result) {
                excluded = true;
            }
        }
        if (excluded) {
            return nextInRangeExcluding(start, end, exclusions);
        }

        return result;
    }

    public static int nextInt(final int max) {
        return random.nextInt(max);
    }

}
