/*
 * Shares a view's touches between its own GestureDetector and the parent. On down it stops the
 * parent from intercepting. Once a move is mostly horizontal and over 10 px, it lets the parent
 * intercept and returns false for later moves. Other events go to the detector, whose callback is
 * a GestureCallback bound to this listener.
 */
package app.home;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.actions.GestureCallback;

public final class SwipeTouchListener implements View.OnTouchListener {
    public final WidgetPageFragment host;
    public final GestureDetector gestureDetector;
    public float downX, downY;
    public boolean scrolling;

    public SwipeTouchListener(final WidgetPageFragment host) {
        this.host = host;
        gestureDetector = new GestureDetector(host.context, new GestureCallback(this, 3));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Resetting on each down means a horizontal swipe in one gesture does not affect
                // the next.
                scrolling = false;
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                float dX = Math.abs(event.getX() - downX);
                float dY = Math.abs(event.getY() - downY);
                // A mainly horizontal move hands the gesture back to the parent
                if (!scrolling && dX > dY && dX > 10) {
                    scrolling = true;
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (scrolling)
                    return false;
        }
        return gestureDetector.onTouchEvent(event);
    }

}
