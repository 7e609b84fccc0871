/*
 * Shows the expression of a NumberMathSquareEntity in the single rule view inflated from the
 * tap-number-math layout. bind fills that view and markDestroyed clears the references.
 */
package net.selvovex.squarez.customviews.squareviews;

import android.content.Context;
import android.widget.TextView;

import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.entities.squares.NumberMathSquareEntity;
import net.selvovex.squarez.R;

public class NumberMathSquareView extends BaseSquareView {

    private TextView ruleView;
    private NumberMathSquareEntity mathEntity;

    public NumberMathSquareView(Context context) {
        super(context);
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.square_tap_number_math, this);
        bindViews();
    }

    private void bindViews() {
        ruleView = (TextView)findViewById(R.id.rule);
    }

    /**
     * The text comes from getExpression, not from getText as in the other text squares. Entities
     * of other types are ignored without error, and the parent card is never recoloured.
     */
    @Override
    public void bind(ISquareEntity entity) {
        if(entity instanceof NumberMathSquareEntity) {
            mathEntity = (NumberMathSquareEntity)entity;
            ruleView.setText(mathEntity.getExpression());
        }
    }

    @Override
    public void markDestroyed() {
        mathEntity = null;
        ruleView = null;
    }
}
