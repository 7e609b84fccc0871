/*
 * Shows the rule text of a SwipeTextSquareEntity in one inflated rule view. The constructor
 * prepares the view, bind sets the text, and markDestroyed clears the references.
 */
package net.selvovex.squarez.customviews.squareviews;

import android.content.Context;
import android.widget.TextView;

import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.entities.squares.SwipeTextSquareEntity;
import net.selvovex.squarez.R;

public class SwipeTextSquareView extends BaseSquareView {

    private TextView ruleView;

    private SwipeTextSquareEntity swipeTextEntity;

    public SwipeTextSquareView(Context context) {
        super(context);
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.square_swipe_text, this);
        bindViews();
    }
    private void bindViews(){
        ruleView = (TextView)findViewById(R.id.rule);
    }

    /**
     * Entities of other types are ignored. This text-only square never calls updateParentColor, so
     * the parent card keeps its colour.
     */
    @Override
    public void bind(ISquareEntity entity) {
        if(entity instanceof SwipeTextSquareEntity) {
            swipeTextEntity = (SwipeTextSquareEntity)entity;
            ruleView.setText(swipeTextEntity.getText());
        }
    }

    @Override
    public void markDestroyed() {
        swipeTextEntity = null;
        ruleView = null;
    }
}
