/*
 * A square ConstraintLayout that, once attached, caps its width relative to the display height and
 * centres itself with equal side margins. The cap depends on the screen's height-to-width ratio
 * read from GameSettings.
 */
package net.selvovex.squarez.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;

public class SquareLayoutAspectRatio extends ConstraintLayout {
    public SquareLayoutAspectRatio(Context context) {
        super(context);
    }

    public SquareLayoutAspectRatio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayoutAspectRatio(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // GameSettings.screenWidth must be nonzero before attachment, because this integer
        // division throws on zero.
        Logger.logVerbose("onAttachedToWindow: aspectRatio: " + GameSettings.screenHeight / GameSettings.screenWidth);
        int maxWidth = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.6);
        // Float casts keep the fraction. For example, 1600 x 2560 gives 1.6, and 1080 x 1920 gives
        // about 1.78.
        float aspectRatio = (float)GameSettings.screenHeight / (float)GameSettings.screenWidth;
        Logger.logVerbose("aspectRatio: " + aspectRatio + (GameSettings.screenHeight) + " " + GameSettings.screenWidth);
        // Maximum width allowed for the layout, chosen by the screen's aspect ratio
        if (aspectRatio <= 1.2f)
             maxWidth = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.48);
        else if (aspectRatio <= 1.4f)
            maxWidth = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.5);
        else if (aspectRatio <= 1.7f)
            maxWidth = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.57);
        else if (aspectRatio <= 1.9f)
            maxWidth = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.6);
        else
            maxWidth = Integer.MAX_VALUE;
        // For 1600 x 2560, the cap is 0.57 x 2560 = 1459, so the margin is (1600 - 1459) / 2 = 70.
        // Ratios above 1.9 set the cap to Integer.MAX_VALUE, so no margins are applied.
        if (GameSettings.screenWidth > maxWidth) {
            int margin = Math.abs(GameSettings.screenWidth - maxWidth) / 2;
            Logger.logVerbose("margin: " + margin + " " + GameSettings.screenWidth + " " + maxWidth);
            // The cast requires the parent to be a ConstraintLayout and throws ClassCastException
            // otherwise.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
            // Top margin becomes 0 and the existing bottom margin is kept. setLayoutParams then
            // requests a new layout with these margins.
            layoutParams.setMargins(margin, 0, margin, layoutParams.bottomMargin);
            setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both dimensions to keep the view square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
