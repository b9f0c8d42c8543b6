/*
 * Gesture listener for a SwipeCatcher view that reacts to vertical flings and, in mode 0, to long
 * presses. Any mode other than 0 takes the second branch. Distances are start minus end, so a
 * positive y means the finger moved up the screen. An upward fling opens the assistant in mode 0.
 * In other modes it fades the home container and posts ActionTask code 21 for 800 ms later.
 * Returning true marks the fling as consumed.
 */
package app.orbit.popup;

import app.actions.ActionTask;
import app.home.HomePageFragment;
import app.home.UiTask;
import util.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import appmania.launcher.orbitui.ui.SettingsPage;
import appmania.launcher.orbitui.ui.customs.SwipeCatcher;

public final class SwipeListener extends GestureDetector.SimpleOnGestureListener {

    public final SwipeCatcher catcher;
             public final int mode;

    public SwipeListener(SwipeCatcher view, int mode) {
        this.mode = mode;
        this.catcher = view;
     }

    @Override
    public final boolean onFling(final MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean flag = false;
        float x = e1.getX() - e2.getX();
        float y = e1.getY() - e2.getY();

        switch (mode) {
            case 0: {
                // A fling counts only past 120 px of travel and 200 px/s along that axis.
                // Horizontal tests come first, so a fast sideways fling lands in an empty branch
                // and returns false even if it also moved far vertically. For example, x = 150 and
                // y = 300 with velocityX = 500 does nothing.
                if (x > 120.0f && Math.abs(velocityX) > 200.0f) {

                } else if (x < -120.0f && Math.abs(velocityX) > 200.0f) {

                } else if (y > 120.0f && Math.abs(velocityY) > 200.0f) {
                    Toast.makeText(catcher.context, "here", Toast.LENGTH_SHORT).show();

                    // catcher.context must be an Activity, or this cast throws ClassCastException.
                    AppUtils.openAssistant((Activity) catcher.context);
                    flag = true;
                } else if (y < -120.0f && Math.abs(velocityY) > 200.0f) {

                }

                return flag;
            }
            default: {
                if (x > 120.0f && Math.abs(velocityX) > 200.0f) {

                } else if (x < -120.0f && Math.abs(velocityX) > 200.0f) {

                } else if (y > 120.0f && Math.abs(velocityY) > 200.0f) {
                    Context context = catcher.context;
                    View view = HomePageFragment.homeContainer;

                    if (view != null) {
                        // The fade runs 400 ms and then runs UiTask code 1. The ActionTask posted
                        // next fires at 800 ms, after the fade has finished.
                        view.animate().alpha(0f).withEndAction(new UiTask(context, 1)).setDuration(400);
                    }

                    Handler tHandler = new Handler();
                    tHandler.postDelayed(new ActionTask(this, 21), 800L);
                    flag = true;
                } else if (y < -120.0f && Math.abs(velocityY) > 200.0f) {
                    // A downward fling is consumed but triggers nothing.
                    flag = true;
                }

                return flag;
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (mode) {
            case 0: {
                // Long press opens the settings screen only in mode 0. Other modes fall straight
                // through to the superclass.
                catcher.context.startActivity(new Intent(catcher.context, SettingsPage.class));
                break;
            }
        }

        super.onLongPress(e);
    }

}
