/*
 * Passes each touch event on a view to a GestureDetector built from the caller's gesture listener.
 * On finger lift it also calls an optional tap-up callback, unless the consumed flag is set. The
 * flag is cleared after every event.
 */
package net.selvovex.squarez.customviews;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import net.selvovex.core.Logger;

/**
 * The constructor sets the detector and the tap-up listener. onTouch returns only the detector's result.
 */
public class TouchGestureHandler implements View.OnTouchListener{


    private GestureDetector gestureDetector;
    private boolean consumed;
    private TapUpListener tapUpListener;

    public TouchGestureHandler(Context context, GestureDetector.OnGestureListener gestureListener, TapUpListener tapUpListener) {
        this.gestureDetector = new GestureDetector(context, gestureListener);
        // A null callback is allowed, and the tap-up call is then skipped.
        this.tapUpListener = tapUpListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.logVerbose("RSQUAREZ onTouch");

        // This local shadows the field, so the returned value comes from the detector, while the
        // check below reads the field.
        boolean consumed = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && !this.consumed && tapUpListener != null) {
            tapUpListener.onTapUp();
        }
        // Clearing after each event means a set flag suppresses at most one tap-up.
        this.consumed = false;
        return consumed;
    }

    /**
     * Single-method callback fired when a touch sequence ends with ACTION_UP.
     */
    public interface TapUpListener {
        void onTapUp();
    }

}
