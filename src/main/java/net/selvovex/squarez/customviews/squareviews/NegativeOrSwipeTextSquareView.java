/*
 * Puts the rule text of a NegativeOrSwipeTextSquareEntity on screen from its own layout and
 * overrides no gesture callbacks. Construction inflates the layout and finds the text view, and
 * bind copies the entity's text. markDestroyed nulls both fields, so it must be the last call.
 */
package net.selvovex.squarez.customviews.squareviews;

import android.content.Context;
import android.widget.TextView;

import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.entities.squares.NegativeOrSwipeTextSquareEntity;
import net.selvovex.squarez.R;

public class NegativeOrSwipeTextSquareView extends BaseSquareView {

    private TextView ruleText;
    private NegativeOrSwipeTextSquareEntity negativeOrSwipeTextEntity;

    public NegativeOrSwipeTextSquareView(Context context) {
        super(context);
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.square_negative_or_swipe_text, this);
        bindViews();
    }

    private void bindViews() {
        ruleText = (TextView) findViewById(R.id.rule);
    }

    @Override
    public void bind(ISquareEntity entity) {
        // Returns early for any other entity type and keeps whatever text was there.
        if (!(entity instanceof NegativeOrSwipeTextSquareEntity)) return;

        this.negativeOrSwipeTextEntity = (NegativeOrSwipeTextSquareEntity) entity;
        ruleText.setText(negativeOrSwipeTextEntity.getText());

    }

    @Override
    public void markDestroyed() {
        negativeOrSwipeTextEntity = null;
        ruleText = null;
    }



}
