package net.selvovex.entities.pairs;

/**
 * A class defines a named boolean item property.
 */
public class NamedFlag {

    public final String label;
    public final boolean matched;

    /**
     * Both fields are final, so a flag cannot change after construction.
     */
    public NamedFlag(String label, boolean matched) {
        this.label = label;
        this.matched = matched;
    }
}
