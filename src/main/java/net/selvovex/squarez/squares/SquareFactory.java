/*
 * Creates a square entity from an integer type id; SquareGenerator uses it for every square it
 * spawns.
 */
package net.selvovex.squarez.squares;

import net.selvovex.entities.squares.ISquareEntity;

public interface SquareFactory {
    ISquareEntity createSquare(int squareType);
}
