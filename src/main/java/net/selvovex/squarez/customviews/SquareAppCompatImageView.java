/*
 * An image view that measures itself as a square, taking its side from the width constraint its
 * parent passes in.
 */
package net.selvovex.squarez.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareAppCompatImageView extends AppCompatImageView {
    public SquareAppCompatImageView(Context context) {
        super(context);
    }
    public SquareAppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SquareAppCompatImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The height spec is discarded, so an exact 300 px width gives a 300 x 300 view even in a
     * shorter slot.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both dimensions to keep the view square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
