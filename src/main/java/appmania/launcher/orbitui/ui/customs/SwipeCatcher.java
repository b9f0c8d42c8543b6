/*
 * A FrameLayout that feeds every touch event reaching its own handler to a GestureDetector built
 * around a SwipeListener holding this view. The constructor casts the context to Activity, so the
 * view must be inflated with an activity context; any other context makes the cast throw.
 */
package appmania.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.orbit.popup.SwipeListener;

/**
 * The home page's background: it takes every touch that no icon takes and gives it to a
 * SwipeListener (mode 0: a fling up opens the assistant, a long press the settings), while taps
 * still reach its click listener.
 */
public class SwipeCatcher extends FrameLayout {
    public final Context context;
    public final Activity activity;
    public final GestureDetector detector;

    public SwipeCatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.activity = (Activity) context;
        detector = new GestureDetector(context, new SwipeListener(this, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        super.onTouchEvent(event);
        // Returning true claims the gesture from ACTION_DOWN on, so the later move and up events
        // keep arriving here. The detector sees each event before the FrameLayout's own click
        // handling.
        return true;
    }
}
