/*
 * Gives a view a press effect and click detection. On ACTION_DOWN it records the raw screen
 * position and shrinks the view to 90%. On ACTION_UP or ACTION_CANCEL it restores full scale over
 * 100 ms.
 */
package app.home;

import android.view.MotionEvent;
import android.view.View;

public final class ScaleTouchListener implements View.OnTouchListener {
    public float downX;
    public float downY;

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_CANCEL) {
                    return false;
                }
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                return true;
            }
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
            float rawX = motionEvent.getRawX();
            float rawY = motionEvent.getRawY();
            // Raw coordinates are not affected by the view's scale. A down at (100, 200) and an up
            // at (110, 214) clicks; an up at (100, 215) does not. Cancel never clicks.
            if (Math.abs(rawX - this.downX) < 15.0f && Math.abs(rawY - this.downY) < 15.0f) {
                view.performClick();
            }
            return true;
        }
        this.downX = motionEvent.getRawX();
        this.downY = motionEvent.getRawY();
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100L).start();
        return true;
    }
}
