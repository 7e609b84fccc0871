/*
 * Shows four coloured side cards and a text rule filled from a SwipeColorSquareEntity. The
 * constructor inflates the layout and caches the children. bind copies four colours and the text
 * in, then lets BaseSquareView recolour the parent card in colour-blind mode. markDestroyed
 * releases all references.
 */
package net.selvovex.squarez.customviews.squareviews;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.TextView;

import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.entities.squares.SwipeColorSquareEntity;
import net.selvovex.squarez.R;

public class SwipeColorSquareView extends BaseSquareView {

    private CardView leftCard;
    private CardView topCard;
    private CardView bottomCard;
    private CardView rightCard;
    private TextView ruleView;

    private SwipeColorSquareEntity swipeColorEntity;

    public SwipeColorSquareView(Context context) {
        super(context);
        inflateLayout();
    }

    /**
     * bindViews depends on the inflated children already being attached to this view, so the two
     * calls keep this order.
     */
    private void inflateLayout() {
        inflate(getContext(), R.layout.square_swipe_color, this);
        bindViews();
    }
    private void bindViews(){
        leftCard = (CardView)findViewById(R.id.left_cardView);
        topCard = (CardView)findViewById(R.id.top_cardView);
        bottomCard = (CardView)findViewById(R.id.bottom_cardView);
        rightCard = (CardView)findViewById(R.id.right_cardView);
        ruleView = (TextView)findViewById(R.id.rule);
    }

    /**
     * A non-matching entity is skipped. Cards map as top first value, bottom second, left third,
     * right fourth, and the rule gets the entity's text.
     */
    @Override
    public void bind(ISquareEntity entity) {
        if(entity instanceof SwipeColorSquareEntity) {
            swipeColorEntity = (SwipeColorSquareEntity)entity;
            leftCard.setCardBackgroundColor(swipeColorEntity.getThirdValue());
            topCard.setCardBackgroundColor(swipeColorEntity.getFirstValue());
            bottomCard.setCardBackgroundColor(swipeColorEntity.getSecondValue());
            rightCard.setCardBackgroundColor(swipeColorEntity.getFourthValue());
            ruleView.setText(swipeColorEntity.getText());
            updateParentColor();
        }
    }

    /**
     * Clears the entity and all view references, so bind must not follow.
     */
    @Override
    public void markDestroyed() {
        swipeColorEntity = null;
        leftCard = null;
        topCard = null;
        bottomCard = null;
        rightCard = null;
        ruleView = null;
    }
}
