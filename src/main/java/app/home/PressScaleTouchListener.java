/*
 * Gives a view pressed feedback by animating its scale down on touch down and back on up or
 * cancel, in one of two styles fixed at construction. It returns false for every event, so the
 * view's own click and long-click handling still runs.
 */
package app.home;

import android.view.MotionEvent;
import android.view.View;

public final class PressScaleTouchListener implements View.OnTouchListener {
    public final int mode;

    public PressScaleTouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0: // press scale, blocking parent touch interception while pressed
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.85f).scaleY(0.85f).setDuration(100L).start();
                        // While pressed, the parent may not intercept the touch, so a scrolling
                        // container does not take over the gesture; this is released again on up
                        // or cancel.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;

            default: // press scale and fade
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.9f).scaleY(0.9f).alpha(0.8f).setDuration(100L).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(120L).start();
                        break;
                }
                return false;
        }
    }
}
