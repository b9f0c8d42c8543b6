/*
 * Receives GestureDetector callbacks for two touch listeners and reaches back through owner to
 * their fragments; mode picks the cast. editMode is a static flag of WidgetPageFragment shared by
 * every widget page, and each change is made visible by notifying the page adapter.
 */
package app.actions;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.home.GestureTouchListener;
import app.home.WidgetPageFragment;
import app.home.HomeGridFragment;
import app.home.SwipeTouchListener;
import app.orbit.popup.ShortcutPopupHelper;
import appmania.launcher.orbitui.ui.SettingsPage;
import util.AppUtils;

/**
 * Gestures on the empty parts of a home page. Mode 2 is the home grid (GestureTouchListener): a
 * fling up opens the assistant and a long press the settings. Mode 3 is the widget page
 * (SwipeTouchListener): a long press starts edit mode and a tap ends it. A tap always closes the
 * shortcut popup.
 */
public final class GestureCallback extends GestureDetector.SimpleOnGestureListener {
    public final Object owner;
    public final int mode;

    public GestureCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Unless onDown returns true, the detector ignores the rest of the gesture, so no tap,
        // fling or long press would arrive.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        ShortcutPopupHelper.dismissPopup();
        // Only a tap on a widget page ends edit mode; a tap on the home grid only closes the
        // popup.
        if (mode == 3 && WidgetPageFragment.editMode) {
            WidgetPageFragment.editMode = false;
            ((SwipeTouchListener) owner).host.pageAdapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Same thresholds as SwipeListener: more than 120 px up, faster than 200 px/s.
        if (mode == 2 && e1 != null && e1.getY() - e2.getY() > 120.0f && Math.abs(velocityY) > 200.0f) {
            AppUtils.openAssistant(((GestureTouchListener) owner).owner.hostActivity);
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Any mode other than 2 is handled as a widget page, so owner has to be a
        // SwipeTouchListener then.
        if (mode == 2) {
            HomeGridFragment fragment = ((GestureTouchListener) owner).owner;
            fragment.startActivity(new Intent(fragment.hostActivity, SettingsPage.class));
        } else {
            WidgetPageFragment.editMode = true;
            ((SwipeTouchListener) owner).host.pageAdapter.notifyDataSetChanged();
        }
    }
}
