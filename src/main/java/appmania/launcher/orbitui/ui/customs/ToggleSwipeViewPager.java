/*
 * A ViewPager with one extra flag. While the flag is false, the pager neither intercepts touches
 * from its children nor handles them itself, so pages change only from code.
 */
package appmania.launcher.orbitui.ui.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The home pager: a ViewPager whose swiping between pages can be switched off (the onboarding
 * overlay does so while it shows).
 */
public class ToggleSwipeViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public ToggleSwipeViewPager(Context context) {
        super(context);
    }

    public ToggleSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When swiping is disabled the super call is skipped entirely, so the pager never starts a
        // drag and its children receive the touches.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }
}
