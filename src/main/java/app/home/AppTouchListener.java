/*
 * Turns touch events on one home grid icon into a tap that launches the app, a long press that
 * starts a drag, or a cancelled press. Press state is kept on the owning HomeGridFragment (down
 * time, raw down position, isDragging), so DragStartRunnable and later events read the same
 * values. A down event posts the long-press runnable on owner.handler, and an up, a move past
 * touchSlop or a cancel removes it.
 */
package app.home;

import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.actions.LauncherUtils;

public final class AppTouchListener implements View.OnTouchListener {
    public final HomeGridFragment owner;
    public final RelativeLayout view;
    /**
     * Only slot 0 is used here, and each down overwrites it, so the next up, move or cancel
     * removes the runnable that was just posted.
     */
    public final Runnable[] pendingRunnables;
    public final String packageName;
    public final String className;
    public final int position;
    public final UserHandle user;
    public final int touchSlop;

    public AppTouchListener(HomeGridFragment owner, RelativeLayout view, Runnable[] pendingRunnables,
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
        HomeGridFragment owner = this.owner;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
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
                // If no up, cancel or large move arrives within longPressTimeout, the runnable
                // runs, starts the drag and queues the popup.
                owner.handler.postDelayed(runnable, LauncherUtils.longPressTimeout);
                // Raw screen coordinates give moves a fixed point to be measured from, and
                // DragStartRunnable shows its popup at that point.
                owner.touchDownX = event.getRawX();
                owner.touchDownY = event.getRawY();
                // Returning true on down is what makes Android send the later move and up events
                // of this gesture to this listener.
                return true;

            case MotionEvent.ACTION_UP:
                owner.lastTouchTime = System.currentTimeMillis();
                owner.handler.removeCallbacks(pendingRunnables[0]);
                // A tap launches only when no drag started and the press lasted under 600 ms. Down
                // at 1000 and up at 1450 gives 450, so it launches; up at 1700 gives 700, so it
                // does not.
                if (!owner.isDragging &&
                        owner.lastTouchTime - owner.touchDownTime < 600L) {
                    HomePageFragment.returnAnimPending = true;
                    helpers.AppLauncher.launch(
                            owner.hostActivity,
                            this.packageName,
                            this.className,
                            this.user,
                            view
                    );
                }
                return true;

            // Moving more than touchSlop on either axis counts as a drag. It cancels
            // the long press, and false is returned for that event.
            case MotionEvent.ACTION_MOVE:
                // With touchSlop 8, moving from x 100 to x 109 gives dx 9, which counts as a drag.
                float dx = Math.abs(event.getRawX() - owner.touchDownX);
                float dy = Math.abs(event.getRawY() - owner.touchDownY);
                float threshold = touchSlop;
                if (dx > threshold || dy > threshold) {
                    owner.handler.removeCallbacks(pendingRunnables[0]);
                    owner.isDragging = true;
                    return false;
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                // A cancel only drops the pending long press and never launches the app.
                owner.handler.removeCallbacks(pendingRunnables[0]);
                return true;

            default:
                return false;
        }
    }
}
