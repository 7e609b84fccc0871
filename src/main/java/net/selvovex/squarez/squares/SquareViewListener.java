/*
 * Callback contract for a square view to report gestures (four swipe directions and a tap) and
 * display states (shown, correct, failed, faded out). Each callback passes both the view and its
 * square entity, so handlers need not look either one up.
 */
package net.selvovex.squarez.squares;

import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.customviews.squareviews.SquareView;

public interface SquareViewListener {
    public void onSwipedUp(SquareView squareView, ISquareEntity squareData);

    public void onSwipedDown(SquareView squareView, ISquareEntity squareData);

    public void onSwipedLeft(SquareView squareView, ISquareEntity squareData);

    public void onSwipedRight(SquareView squareView, ISquareEntity squareData);

    public void onTapped(SquareView squareView, ISquareEntity squareData);

    public void onFailedShown(SquareView squareView, ISquareEntity squareData);

    public void onFadedOut(SquareView squareView, ISquareEntity squareData);

    public void onCorrectShown(SquareView squareView, ISquareEntity squareData);

    public void onShown(SquareView squareView, ISquareEntity squareData);

}
