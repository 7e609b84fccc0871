/*
 * Shows a NumberSquareEntity's text in the one rule view of its inflated layout. bind sets the
 * text and markDestroyed clears both fields.
 */
package net.selvovex.squarez.customviews.squareviews;

import android.content.Context;
import android.widget.TextView;

import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.entities.squares.NumberSquareEntity;
import net.selvovex.squarez.R;

public class NumberSquareView extends BaseSquareView {

    private TextView ruleView;


    private NumberSquareEntity numberEntity;

    public NumberSquareView(Context context) {
        super(context);
        inflateLayout();
    }

    /**
     * The layout must be attached before bindViews runs, because the rule view is found among this
     * view's own children.
     */
    private void inflateLayout() {
        inflate(getContext(), R.layout.square_tap_number, this);
        bindViews();
    }
    private void bindViews(){
        ruleView = (TextView)findViewById(R.id.rule);
    }

    /**
     * A mismatched entity type is skipped silently, and no colour-blind recolouring happens for
     * this text-only square.
     */
    @Override
    public void bind(ISquareEntity entity) {
        if(entity instanceof NumberSquareEntity) {
            numberEntity = (NumberSquareEntity)entity;
            ruleView.setText(numberEntity.getText());
        }
    }

    @Override
    public void markDestroyed() {
        numberEntity = null;
        ruleView = null;
    }
}
