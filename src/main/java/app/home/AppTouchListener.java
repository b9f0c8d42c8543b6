package app.home;

import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.actions.LauncherUtils;

/**
 * Tells tap, long press and drag apart on a home icon. The one-slot array shares the runnable
 * posted on down, so later events can cancel it.
 */
public final class AppTouchListener implements View.OnTouchListener {
    public final HomeFragment2 owner;
    public final RelativeLayout view;
    public final Runnable[] pendingRunnables;
    public final String packageName;
    public final String className;
    public final int position;
    public final UserHandle user;
    public final int touchSlop;

    public AppTouchListener(HomeFragment2 owner, RelativeLayout view, Runnable[] pendingRunnables,
                            String packageName, String className, int position,
                            UserHandle user, int touchSlop) {
        this.owner = owner;
        this.view = view;
        this.pendingRunnables = pendingRunnables;
        this.packageName = packageName;
        this.className = className;
        this.position = position;
        this.user = user;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        HomeFragment2 owner = this.owner;
        owner.getClass();

        switch (event.getAction()) {
            // ACTION_DOWN posts the long-press runnable after longPressTimeout. Returning true is
            // required to receive the MOVE and UP events that follow.
            case 0:
                owner.isDragging = false;
                owner.touchDownTime = System.currentTimeMillis();
                DragStartRunnable runnable = new DragStartRunnable(
                        owner,
                        this.view,
                        this.packageName,
                        this.className,
                        this.position,
                        this.user
                );
                pendingRunnables[0] = runnable;
                owner.handler.postDelayed(runnable, LauncherUtils.longPressTimeout);
                owner.touchDownY = event.getRawX();
                owner.touchDownX = event.getRawY();
                return true;

            // ACTION_UP always cancels the pending long press. It launches only if the touch never
            // moved past the slop and lasted under 600 ms.
            case 1:
                owner.lastTouchTime = System.currentTimeMillis();
                owner.handler.removeCallbacks(pendingRunnables[0]);
                if (!owner.isDragging &&
                        owner.lastTouchTime - owner.touchDownTime < 600L) {
                    HomeFragment3.returnAnimPending = true;
                    helpers.AppLauncher.launch(
                            owner.hostActivity,
                            this.packageName,
                            this.className,
                            this.user,
                            view
                    );
                }
                return true;

            // ACTION_MOVE: moving more than touchSlop on either axis counts as a drag. It cancels
            // the long press, and false is returned for that event.
            case 2:
                float dx = Math.abs(event.getRawX() - owner.touchDownY);
                float dy = Math.abs(event.getRawY() - owner.touchDownX);
                float threshold = touchSlop;
                if (dx > threshold || dy > threshold) {
                    owner.handler.removeCallbacks(pendingRunnables[0]);
                    owner.isDragging = true;
                    return false;
                }
                return true;

            // ACTION_CANCEL only drops the pending long press; nothing launches.
            case 3:
                owner.handler.removeCallbacks(pendingRunnables[0]);
                return true;

            default:
                return false;
        }
    }
}
