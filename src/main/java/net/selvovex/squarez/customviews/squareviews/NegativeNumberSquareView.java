/*
 * Shows a NegativeNumberSquareEntity's rule text in its own inflated layout and overrides no
 * gesture callbacks. bind copies the text once, and markDestroyed drops both references, so bind
 * must not be called after it.
 */
package net.selvovex.squarez.customviews.squareviews;

import android.content.Context;
import android.widget.TextView;

import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.entities.squares.NegativeNumberSquareEntity;
import net.selvovex.squarez.R;

public class NegativeNumberSquareView extends BaseSquareView {

    private TextView ruleText;
    private NegativeNumberSquareEntity numberEntity;

    public NegativeNumberSquareView(Context context) {
        super(context);
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.square_negative_number, this);
        bindViews();
    }

    private void bindViews() {
        ruleText = (TextView) findViewById(R.id.rule);
    }

    @Override
    public void bind(ISquareEntity entity) {
        // Any other entity type is ignored and the current text stays.
        if (!(entity instanceof NegativeNumberSquareEntity)) return;

        this.numberEntity = (NegativeNumberSquareEntity) entity;
        ruleText.setText(numberEntity.getText());

    }

    @Override
    public void markDestroyed() {
        numberEntity = null;
        ruleText = null;
    }
}
