/*
 * Marker type for square actions, serializable along with the squares recording them.
 */
package net.selvovex.entities.actions;

import java.io.Serializable;

public interface SquareAction extends Serializable {
}
