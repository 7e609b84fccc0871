/*
 * Shows a square's rule text and paints the enclosing card with the entity's colour. Each tap
 * moves the entity to its next colour, repaints the card and records that colour as an action on
 * the entity. The constructor inflates the layout, so the rule text view exists before bind. The
 * card colour is written through the parent, so bind and onTapped need the view already added to a
 * CardView parent.
 */
package net.selvovex.squarez.customviews.squareviews;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.TextView;

import net.selvovex.entities.actions.BgColorAction;
import net.selvovex.entities.squares.BackgroundColorSquareEntity;
import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.R;

public class BackgroundColorSquareView extends BaseSquareView {

    private TextView ruleText;
    private BackgroundColorSquareEntity entity;

    public BackgroundColorSquareView(Context context) {
        super(context);
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.square_tap_bg_color, this);
        bindViews();
    }

    private void bindViews() {
        ruleText = (TextView) findViewById(R.id.rule);
    }

    @Override
    public void bind(ISquareEntity entity) {
        // Entities of any other type are ignored, and the previous entity and text stay in place.
        if (!(entity instanceof BackgroundColorSquareEntity)) return;

        this.entity = (BackgroundColorSquareEntity) entity;
        ruleText.setText(this.entity.getText());
        ((CardView)getParent()).setCardBackgroundColor(this.entity.getCurrentColor().rgb);

    }

    @Override
    public void onSwipedUp(SquareView selectedSquare, ISquareEntity squareEntity) {

    }

    @Override
    public void onSwipedDown(SquareView selectedSquare, ISquareEntity squareEntity) {

    }

    @Override
    public void onSwipedLeft(SquareView selectedSquare, ISquareEntity squareEntity) {

    }

    @Override
    public void onSwipedRight(SquareView selectedSquare, ISquareEntity squareEntity) {

    }

    /**
     * The cast throws ClassCastException for any other entity type. The colour for the action is
     * read after nextColor has advanced the entity.
     */
    @Override
    public void onTapped(SquareView selectedSquare, ISquareEntity squareEntity) {
        ((CardView)getParent()).setCardBackgroundColor(((BackgroundColorSquareEntity) squareEntity).nextColor().rgb);
        squareEntity.addAction(new BgColorAction(((BackgroundColorSquareEntity) squareEntity).getCurrentColor()));
    }

    @Override
    public void onFadedOut(SquareView selectedSquare, ISquareEntity squareEntity) {

    }

    @Override
    public void markDestroyed() {
        entity = null;
        ruleText = null;
    }


}
