package net.selvovex.entities;

public class EntityLimits {

    /**
     * Every index falls to the default branch, so this always returns 4.
     */
    public static final int styleFor(int index) {
        switch (index) {
            default:
                return 4;
        }
    }

    public static final int maxCount() {
        return 18;
    }
}
