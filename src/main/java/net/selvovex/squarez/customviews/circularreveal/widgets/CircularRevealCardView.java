/*
 * A CardView that draws its children through a ViewRevealManager, so CircularReveal.createReveal
 * can animate them when this view is their parent. drawChild lets the manager change the canvas
 * for each child before the normal draw. The manager starts as a default instance and can be
 * replaced, but never with null.
 */
package net.selvovex.squarez.customviews.circularreveal.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;

import net.selvovex.squarez.Destroyable;
import net.selvovex.squarez.customviews.circularreveal.animation.RevealViewGroup;
import net.selvovex.squarez.customviews.circularreveal.animation.ViewRevealManager;

public class CircularRevealCardView extends CardView implements Destroyable, RevealViewGroup {

    private ViewRevealManager revealManager = new ViewRevealManager();


    public CircularRevealCardView(Context context) {
        this(context, null);
    }

    public CircularRevealCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularRevealCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

        boolean wasRevealedDrawn = true;
        boolean wasChildDrawn = true;
        try {
            // Saving first and restoring in finally keeps any canvas change made by transform
            // limited to this child, even if drawing throws.
            canvas.save();
            wasRevealedDrawn = revealManager.transform(canvas, child);
            wasChildDrawn = super.drawChild(canvas, child, drawingTime);
        } finally {
            canvas.restore();
        }
        // Both calls have already run, so & only combines their two results.
        return wasRevealedDrawn & wasChildDrawn;
    }

    public void setViewRevealManager(ViewRevealManager revealManager) {
        if (revealManager == null) {
            throw new NullPointerException("ViewRevealManager is null");
        }
        this.revealManager = revealManager;
    }

    @Override
    public ViewRevealManager getViewRevealManager() {
        return revealManager;
    }

    @Override
    public void markDestroyed() {
        // From here on getViewRevealManager returns null until setViewRevealManager supplies a new
        // manager.
        revealManager = null;
    }
}
