/*
 * Sends every touch on its view to a GestureDetector whose callback is a GestureCallback in mode
 * 2, and returns true so each event is consumed even when the detector ignores it.
 */
package app.home;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.actions.GestureCallback;

public final class GestureTouchListener implements View.OnTouchListener {
    public final HomeGridFragment owner;
    public final GestureDetector detector;

    public GestureTouchListener(HomeGridFragment owner) {
        this.owner = owner;
        // owner.hostActivity must already be set, because the detector is built here from it.
        detector = new GestureDetector(owner.hostActivity, new GestureCallback(this, 2));
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        GestureDetector detector = this.detector;
        detector.onTouchEvent(event);
        return true;
    }
}
