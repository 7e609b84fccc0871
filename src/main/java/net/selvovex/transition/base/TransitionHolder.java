/*
 * Shared between the enter and exit moves. The defaults, offset 0 and scale 1, leave the view
 * where it is.
 */
package net.selvovex.transition.base;

import android.view.View;

/**
 * The moving view and how far it sits from the origin: the offset and the scale that put it
 * back over the origin view.
 */
public class TransitionHolder {
    public View view;
    public int duration;
    public int leftDelta;
    public int topDelta;
    public float widthScale = 1f;
    public float heightScale = 1f;
}
