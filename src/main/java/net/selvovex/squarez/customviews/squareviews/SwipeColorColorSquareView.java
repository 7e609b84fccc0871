/*
 * Shows a square made of four coloured side cards and a coloured rule strip, filled from a
 * SwipeColorColorSquareEntity. The constructor inflates the layout and caches the children. bind
 * copies five colour values and then asks BaseSquareView to grey the parent card in colour-blind
 * mode. markDestroyed drops every reference.
 */
package net.selvovex.squarez.customviews.squareviews;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.TextView;

import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.entities.squares.SwipeColorColorSquareEntity;
import net.selvovex.squarez.R;

public class SwipeColorColorSquareView extends BaseSquareView {

    private CardView leftCard;
    private CardView topCard;
    private CardView bottomCard;
    private CardView rightCard;
    private TextView ruleView;

    private SwipeColorColorSquareEntity swipeColorColorEntity;

    public SwipeColorColorSquareView(Context context) {
        super(context);
        inflateLayout();
    }

    /**
     * inflate attaches the children to this view, which is what lets the following findViewById
     * calls locate them.
     */
    private void inflateLayout() {
        inflate(getContext(), R.layout.square_swipe_color_color, this);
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
     * Other entity types are ignored. The mapping is top first, bottom second, left third, right
     * fourth, and the fifth value becomes the rule's background colour, not text.
     */
    @Override
    public void bind(ISquareEntity entity) {
        if(entity instanceof SwipeColorColorSquareEntity) {
            swipeColorColorEntity = (SwipeColorColorSquareEntity)entity;
            leftCard.setCardBackgroundColor(swipeColorColorEntity.getThirdValue());
            topCard.setCardBackgroundColor(swipeColorColorEntity.getFirstValue());
            bottomCard.setCardBackgroundColor(swipeColorColorEntity.getSecondValue());
            rightCard.setCardBackgroundColor(swipeColorColorEntity.getFourthValue());
            ruleView.setBackgroundColor(swipeColorColorEntity.getFifthValue());
            updateParentColor();
        }
    }

    /**
     * Every field is nulled, so the view cannot be bound again afterwards.
     */
    @Override
    public void markDestroyed() {
        swipeColorColorEntity = null;
        leftCard = null;
        topCard = null;
        bottomCard = null;
        rightCard = null;
        ruleView = null;
    }
}
