/*
 * Captures the origin view's screen position, size and image into a Bundle. TransitionHelper later
 * reads it back through these keys to work out where the enter animation starts.
 */
package net.selvovex.transition.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

/**
 * Records where the origin view is on screen and its size, and the image to show on the target.
 */
public class TransitionBundler {

    /**
     * Package-private keys shared with TransitionHelper. Renaming one breaks the reading side.
     */
    static final String LEFT = "left";
    static final String TOP = "top";
    static final String WIDTH = "width";
    static final String HEIGHT = "height";
    static final String BITMAP = "bitmap";

    public static Bundle buildBundle(Context context, View fromView, Bitmap bitmap) {
        int[] location = new int[2];
        // Screen coordinates in pixels, matching the getLocationOnScreen call the target side
        // makes.
        fromView.getLocationOnScreen(location);
        Bundle bundle = new Bundle();
        bundle.putInt(LEFT, location[0]);
        bundle.putInt(TOP, location[1]);
        // The view must already be laid out. Otherwise width and height are 0, and the enter
        // animation would start from scale 0.
        bundle.putInt(WIDTH, fromView.getWidth());
        bundle.putInt(HEIGHT, fromView.getHeight());
        bundle.putParcelable(BITMAP, bitmap);
        return bundle;
    }
}
