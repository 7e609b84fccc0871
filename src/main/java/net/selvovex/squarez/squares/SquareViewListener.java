package net.selvovex.squarez.squares;

import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.customviews.squareviews.SquareView;

public interface SquareViewListener {
    public void onSquareSelected(SquareView squareView, ISquareEntity squareData);

    public void onSquareDeselected(SquareView squareView, ISquareEntity squareData);

    public void onSquareMatched(SquareView squareView, ISquareEntity squareData);

    public void onSquareRemoved(SquareView squareView, ISquareEntity squareData);

    public void onSquareMoved(SquareView squareView, ISquareEntity squareData);

    public void onSquareFlipped(SquareView squareView, ISquareEntity squareData);

    public void onSquareHighlighted(SquareView squareView, ISquareEntity squareData);

    public void onSquareReset(SquareView squareView, ISquareEntity squareData);

    public void onSquareUpdated(SquareView squareView, ISquareEntity squareData);

}
