/*
 * Supplies the behaviour every square view shares. Each gesture callback turns into an action
 * object added to the bound entity, and the colour views call updateParentColor after binding.
 * Subclasses provide bind, which fills their inflated children from one entity type, and
 * markDestroyed from Destroyable. The shown, faded, failed and correct callbacks are empty here,
 * so subclasses override only what they need.
 */
package net.selvovex.squarez.customviews.squareviews;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.FrameLayout;

import net.selvovex.core.ColorUtils;
import net.selvovex.core.GameSettings;
import net.selvovex.entities.actions.SwipeAction;
import net.selvovex.entities.actions.TapAction;
import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.Destroyable;
import net.selvovex.squarez.squares.SquareViewListener;

public abstract class BaseSquareView extends FrameLayout implements Destroyable, SquareViewListener {

    public BaseSquareView(Context context) {
        super(context);
    }

    public abstract  void bind(ISquareEntity squareEntity);

    /**
     * Each swipe records a fixed code: right 0, left 1, up 2, down 3. Anything reading SwipeAction
     * values depends on this mapping.
     */
    @Override
    public void onSwipedUp(SquareView squareView, ISquareEntity squareEntity){
        squareEntity.addAction(new SwipeAction(2));
    }

    @Override
    public void onSwipedDown(SquareView squareView, ISquareEntity squareEntity){
        squareEntity.addAction(new SwipeAction(3));
    }

    @Override
    public void onFailedShown(SquareView squareView, ISquareEntity squareEntity) {}

    @Override
    public void onFadedOut(SquareView squareView, ISquareEntity squareEntity) {}

    @Override
    public void onSwipedLeft(SquareView squareView, ISquareEntity squareEntity){
        squareEntity.addAction(new SwipeAction(1));
    }

    @Override
    public void onSwipedRight(SquareView squareView, ISquareEntity squareEntity) {
        squareEntity.addAction(new SwipeAction(0));
    }

    @Override
    public void onShown(SquareView squareView, ISquareEntity squareEntity) {}

    /**
     * A tap is recorded as a TapAction, not as a swipe.
     */
    @Override
    public void onTapped(SquareView squareView, ISquareEntity squareEntity) {
        squareEntity.addAction(new TapAction());
    }

    @Override
    public void onCorrectShown(SquareView squareView, ISquareEntity squareEntity) {}

    /**
     * Acts only in colour-blind mode. The cast requires the view to already sit inside a CardView
     * parent, so call this after attaching, not from a constructor.
     */
    public void updateParentColor(){
        if(GameSettings.isColorBlind()){
            CardView cardView = (CardView)getParent();
            cardView.setCardBackgroundColor(ColorUtils.colorBlindGreyCardBg);
        }
    }

}
