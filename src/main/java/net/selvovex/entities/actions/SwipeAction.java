/*
 * A swipe; SwipeRule compares its direction with each allowed direction group.
 */
package net.selvovex.entities.actions;

public class SwipeAction implements SquareAction {

    public final int direction;

    public SwipeAction(int direction) {
        this.direction = direction;
    }
}
