package net.selvovex.squarez.squares;

import net.selvovex.entities.squares.ISquareEntity;

public interface SquareProvider {
    ISquareEntity createCurrentSquare(int theme, int input);
    ISquareEntity createTargetSquare(int theme, int input);
}
