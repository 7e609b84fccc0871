/*
 * Shows four coloured side cards and two rule texts filled from a
 * TwoNegativeTapNumberSwipeColorSquareEntity. The constructor inflates the layout and caches the
 * six children. bind copies four colours and two texts in, then asks BaseSquareView to recolour
 * the parent card in colour-blind mode. markDestroyed drops every reference, and BaseSquareView
 * handles gestures.
 */
package net.selvovex.squarez.customviews.squareviews;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.TextView;

import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.entities.squares.TwoNegativeTapNumberSwipeColorSquareEntity;
import net.selvovex.squarez.R;

public class TwoNegativeTapNumberSwipeColorSquareView extends BaseSquareView {

    private CardView leftCard;
    private CardView topCard;
    private CardView bottomCard;
    private CardView rightCard;
    private TextView ruleUpView;
    private TextView ruleDownView;

    private TwoNegativeTapNumberSwipeColorSquareEntity negativeTapNumberSwipeColorEntity;

    public TwoNegativeTapNumberSwipeColorSquareView(Context context) {
        super(context);
        inflateLayout();
    }

    /**
     * Attaching the inflated layout to this view comes first, because bindViews searches this
     * view's children.
     */
    private void inflateLayout() {
        inflate(getContext(), R.layout.square_two_negative_tap_number_swipe_color, this);
        bindViews();
    }

    private void bindViews() {
        leftCard = (CardView) findViewById(R.id.left_cardView);
        topCard = (CardView) findViewById(R.id.top_cardView);
        bottomCard = (CardView) findViewById(R.id.bottom_cardView);
        rightCard = (CardView) findViewById(R.id.right_cardView);
        ruleUpView = (TextView) findViewById(R.id.ruleUp);
        ruleDownView = (TextView) findViewById(R.id.ruleDown);
    }

    /**
     * A mismatched entity type is ignored silently. Colours map as top first, bottom second, left
     * third, right fourth. The first text fills ruleUp and the second fills ruleDown. The parent
     * recolour runs last and needs the view attached under a CardView.
     */
    @Override
    public void bind(ISquareEntity entity) {
        if (entity instanceof TwoNegativeTapNumberSwipeColorSquareEntity) {
            negativeTapNumberSwipeColorEntity = (TwoNegativeTapNumberSwipeColorSquareEntity) entity;
            leftCard.setCardBackgroundColor(negativeTapNumberSwipeColorEntity.getThirdValue());
            topCard.setCardBackgroundColor(negativeTapNumberSwipeColorEntity.getFirstValue());
            bottomCard.setCardBackgroundColor(negativeTapNumberSwipeColorEntity.getSecondValue());
            rightCard.setCardBackgroundColor(negativeTapNumberSwipeColorEntity.getFourthValue());
            ruleUpView.setText(negativeTapNumberSwipeColorEntity.getFirstText());
            ruleDownView.setText(negativeTapNumberSwipeColorEntity.getSecondText());
            updateParentColor();
        }
    }

    /**
     * Once the references are cleared the view cannot be rebound, so treat this as its final call.
     */
    @Override
    public void markDestroyed() {
        negativeTapNumberSwipeColorEntity = null;
        leftCard = null;
        topCard = null;
        bottomCard = null;
        rightCard = null;
        ruleUpView = null;
        ruleDownView = null;
    }
}
