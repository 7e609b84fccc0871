package net.selvovex.squarez.customviews;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import net.selvovex.core.Logger;

/**
 * gestureDetector must be set before the first touch. onTouch returns only the detector's result.
 */
public class TouchGestureHandler implements View.OnTouchListener{


    private GestureDetector gestureDetector;
    private boolean consumed;
    private TapUpListener tapUpListener;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.logVerbose("RSQUAREZ onTouch");

        boolean consumed = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && !this.consumed && tapUpListener != null) {
            tapUpListener.onTapUp();
        }
        // The flag is cleared after every event, so it never carries over to the next one.
        this.consumed = false;
        return consumed;
    }

    public interface TapUpListener {
        void onTapUp();
    }

}
