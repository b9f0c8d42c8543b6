/*
 * Takes one category tile through a touch gesture, keeping the state on the CategoryFragment. DOWN
 * stores the time, the raw position and the tile's identity there and posts actionTask after the
 * long-press timeout. MOVE past touchSlop, UP and every other action cancel that post. The drag
 * fields are shared by all tiles, so the latest touch decides what the long press acts on.
 */
package app.home;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.imageview.ShapeableImageView;

import app.actions.LauncherUtils;

/**
 * Touch on a category tile: a quick tap launches the app, a long press records the tile in the
 * fragment and runs its actionTask (popup and drag). moved[0] is set once the finger leaves the
 * slop, which cancels both.
 */
public final class ShortcutTouchListener implements View.OnTouchListener {
    public final CategoryFragment owner;
    public final String packageName;
    public final String activityName;
    public final String userId;
    public final int index;
    public final RelativeLayout tile;
    /**
     * A one-element array from the caller, so the caller sees the flag change.
     */
    public final boolean[] moved;
    public final ShapeableImageView icon;
    public final int touchSlop;

    public ShortcutTouchListener(CategoryFragment owner, String packageName, String activityName, String userId, int index, RelativeLayout tile, boolean[] moved, ShapeableImageView icon, int touchSlop) {
        this.owner = owner;
        this.packageName = packageName;
        this.activityName = activityName;
        this.userId = userId;
        this.index = index;
        this.tile = tile;
        this.moved = moved;
        this.icon = icon;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        CategoryFragment owner = this.owner;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved[0] = false;
                owner.isDragging = false;
                owner.lastEventTime = System.currentTimeMillis();
                owner.lastX = event.getRawX();
                owner.lastY = event.getRawY();
                owner.selectedLayout = tile;
                owner.dragPackage = packageName;
                owner.dragActivity = activityName;
                // A null user is stored as an empty string, so dragUser is never null after a
                // touch.
                owner.dragUser = userId == null ? "" : userId;
                // Shrinking the icon to 90% marks the press; UP and the default branch restore
                // full size.
                icon.setScaleX(0.9f);
                icon.setScaleY(0.9f);
                owner.handler.postDelayed(owner.actionTask, LauncherUtils.longPressTimeout);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured in raw screen coordinates from the DOWN point; with
                // touchSlop 24, a 25 px move on either axis alone counts as moved.
                if (Math.abs(event.getRawX() - owner.lastX) > touchSlop || Math.abs(event.getRawY() - owner.lastY) > touchSlop) {
                    moved[0] = true;
                    owner.handler.removeCallbacks(owner.actionTask);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Cancelling first means a release before the timeout never starts the long press;
                // a long press that has already run is not undone.
                owner.handler.removeCallbacks(owner.actionTask);
                icon.setScaleX(1.0f);
                icon.setScaleY(1.0f);
                // A release within 600 ms that never left the slop is a tap.
                if (!moved[0] && System.currentTimeMillis() - owner.lastEventTime < 600L) {
                    helpers.AppLauncher.launch(owner.activity, packageName, activityName, LauncherUtils.getUserHandle(owner.activity, userId), view);
                }
                return true;
            // CANCEL and other actions drop the pending long press without launching.
            default:
                owner.handler.removeCallbacks(owner.actionTask);
                icon.setScaleX(1.0f);
                icon.setScaleY(1.0f);
                return true;
        }
    }
}
