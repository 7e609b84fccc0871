package net.selvovex.squarez.squares;

import net.selvovex.entities.squares.ISquareEntity;

public interface SquareProvider {
    ISquareEntity chooseSquare(int theme, int input);
    ISquareEntity firstSquare(int theme, int input);
}
