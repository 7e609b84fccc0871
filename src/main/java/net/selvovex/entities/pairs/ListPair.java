/*
 * Pairs the list of correct NamedFlag items with the player's list; both references are stored
 * exactly as given.
 */
package net.selvovex.entities.pairs;

import java.util.List;

public class ListPair {

    public final List<NamedFlag> correctItems;
    public final List<NamedFlag> playerItems;

    public ListPair(List<NamedFlag> correctItems, List<NamedFlag> playerItems) {
        this.correctItems = correctItems;
        this.playerItems = playerItems;
    }
}
