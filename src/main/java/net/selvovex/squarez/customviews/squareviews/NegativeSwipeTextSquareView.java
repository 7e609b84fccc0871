/*
 * Shows only a rule text taken from a NegativeSwipeTextSquareEntity. The constructor inflates the
 * layout and finds the rule view, bind sets its text, and markDestroyed clears both references.
 */
package net.selvovex.squarez.customviews.squareviews;

import android.content.Context;
import android.widget.TextView;

import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.entities.squares.NegativeSwipeTextSquareEntity;
import net.selvovex.squarez.R;

public class NegativeSwipeTextSquareView extends BaseSquareView {

    private TextView ruleView;

    private NegativeSwipeTextSquareEntity textEntity;

    public NegativeSwipeTextSquareView(Context context) {
        super(context);
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.square_negative_swipe_text, this);
        bindViews();
    }
    private void bindViews(){
        ruleView = (TextView)findViewById(R.id.rule);
    }

    /**
     * Other entity types are ignored. Unlike the colour views, this never calls updateParentColor,
     * so the parent card keeps its colour in colour-blind mode.
     */
    @Override
    public void bind(ISquareEntity entity) {
        if(entity instanceof NegativeSwipeTextSquareEntity) {
            textEntity = (NegativeSwipeTextSquareEntity)entity;
            ruleView.setText(textEntity.getText());
        }
    }

    @Override
    public void markDestroyed() {
        textEntity = null;
        ruleView = null;
    }
}
