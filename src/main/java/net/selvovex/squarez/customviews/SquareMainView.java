/*
 * A square CardView that, once attached, narrows itself to half the display height by adding equal
 * left and right margins. The width it compares against comes from the system display metrics, not
 * from GameSettings.
 */
package net.selvovex.squarez.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;

public class SquareMainView extends CardView {

    public SquareMainView(Context context) {
        super(context);
    }

    public SquareMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // GameSettings.screenWidth must be nonzero here, since the integer division throws on
        // zero.
        Logger.logVerbose("onAttachedToWindow: aspectRatio: " + GameSettings.screenHeight / GameSettings.screenWidth);

        applySquareMargins();
    }

    private void applySquareMargins() {
        // For a display 1600 px wide and 2560 px tall, the target width is 1280.
        int targetWidth = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.5);
        // Margins apply only when the display is wider than the target. A 1080 x 2160 display
        // gives a target of 1080, so nothing changes.
        if (targetWidth < Resources.getSystem().getDisplayMetrics().widthPixels ) {
            // In the 1600 x 2560 case this is (1600 - 1280) / 2 = 160 px on each side.
            int margin = Math.abs(Resources.getSystem().getDisplayMetrics().widthPixels - targetWidth) / 2;
            Logger.logVerbose("margin: " + margin + " " + GameSettings.screenWidth);
            // The cast requires a RelativeLayout parent and throws ClassCastException otherwise.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            // The existing top and bottom margins are kept, and only the sides are replaced.
            layoutParams.setMargins(margin, layoutParams.topMargin, margin, layoutParams.bottomMargin);
            setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both dimensions to keep the view square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
