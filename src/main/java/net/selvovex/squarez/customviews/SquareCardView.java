/*
 * A CardView that sizes itself as a square, with its side set by the parent's width constraint.
 */
package net.selvovex.squarez.customviews;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class SquareCardView extends CardView {
    public SquareCardView(Context context) {
        super(context);
    }

    public SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The parent's height limit is ignored, so the card can extend past a slot that is shorter
     * than its width.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both dimensions to keep the view square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }


}
