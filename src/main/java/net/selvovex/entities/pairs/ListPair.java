package net.selvovex.entities.pairs;

import java.util.List;

public class ListPair {

    public final List<NamedFlag> leftItems;
    public final List<NamedFlag> rightItems;

    /**
     * Stores both lists as given; only the references are fixed, not the list contents.
     */
    public ListPair(List<NamedFlag> leftItems, List<NamedFlag> rightItems) {
        this.leftItems = leftItems;
        this.rightItems = rightItems;
    }
}
