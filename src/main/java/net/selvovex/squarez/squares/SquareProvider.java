/*
 * Supplies the current and target squares for a chapter and level; SquareGenerator implements both
 * from its recipes.
 */
package net.selvovex.squarez.squares;

import net.selvovex.entities.squares.ISquareEntity;

public interface SquareProvider {
    ISquareEntity createCurrentSquare(int chapter, int level);
    ISquareEntity createTargetSquare(int chapter, int level);
}
