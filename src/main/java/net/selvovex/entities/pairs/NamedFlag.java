package net.selvovex.entities.pairs;

/**
 * A class defines a named boolean item property.
 */
public class NamedFlag {

    public final String label;
    public final boolean enabled;

    /**
     * Both fields are final, so a flag cannot change after construction.
     */
    public NamedFlag(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }
}
