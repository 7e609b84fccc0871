/*
 * Carries the colour chosen by a square action; BgColorRule reads it from the last recorded
 * action.
 */
package net.selvovex.entities.actions;

import net.selvovex.entities.color.ColorEntity;

public class BgColorAction implements SquareAction {

    private final ColorEntity color;

    public BgColorAction(ColorEntity color) {
        this.color = color;
    }

    public ColorEntity getColor() {
        return color;
    }
}
