/*
 * Feeds every touch to its own GestureDetector, which calls back into this class. A tap launches
 * the app through AppLauncher. A long press writes the tile, position, screen coordinates,
 * package, activity and user into RecentFragment's statics, then posts popupTask. The statics are
 * set before the post because the task reads them when it runs.
 */
package app.orbit.popup;

import android.os.UserHandle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * Touches on a recent-app tile. A tap launches the app for its user. A long press hands the app
 * to RecentFragment's statics and posts its popupTask, which opens the app popup at the touch.
 */
public final class RecentAppTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public final String packageName;
    public final String activityName;
    public final int position;
    public final UserHandle user;
    public final LinearLayout tile;
    public final FragmentActivity activity;
    public final GestureDetector detector;

    public RecentAppTouchListener(String packageName, String activityName, int position, UserHandle user, LinearLayout tile, FragmentActivity activity) {
        this.packageName = packageName;
        this.activityName = activityName;
        this.position = position;
        this.user = user;
        this.tile = tile;
        this.activity = activity;
        this.detector = new GestureDetector(activity, this);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true consumes every event, so the tile's own click and long-click listeners
        // never fire.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming onDown keeps the detector tracking the gesture so it can report the tap or long
        // press.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        helpers.AppLauncher.launch(activity, packageName, activityName, user, tile);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        RecentFragment.pressedTile = tile;
        RecentFragment.pressedPosition = position;
        // Raw coordinates are relative to the screen, not to the tile.
        RecentFragment.pressedX = e.getRawX();
        RecentFragment.pressedY = e.getRawY();
        RecentFragment.pressedPackage = packageName;
        RecentFragment.pressedActivity = activityName;
        // The user is stored as its string form; a null user becomes the text "null".
        RecentFragment.pressedUser = "" + user;
        // Without a handler or task the values are stored but no popup opens.
        if (RecentFragment.handler != null && RecentFragment.popupTask != null) {
            RecentFragment.handler.post(RecentFragment.popupTask);
        }
    }
}
