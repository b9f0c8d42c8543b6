/*
 * Feeds every touch event on a view to a single gesture detector and ignores whatever the detector
 * reports back.
 */
package touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hands every touch on a view to its gesture detector and keeps the whole gesture.
 */
public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;
    public final int mode;

    public GestureTouchListener(GestureDetector detector, int mode) {
        this.detector = detector;
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true consumes the event, so the view's own onTouchEvent, and with it its click
        // handling, never runs for this view.
        return true;
    }
}
