/*
 * Runs the two delayed steps of a long press on a home icon, with the constructor used deciding
 * the mode. Mode 0, posted by AppTouchListener, gives haptic feedback and queues a mode 1 copy,
 * then turns on edit mode and starts dragging the icon. Mode 1 records the app on the owner
 * fragment and shows its popup at the original touch-down point. The two constructors take the
 * same values with the view in a different position, and that order alone selects the mode.
 */
package app.home;

import android.os.Handler;
import android.os.UserHandle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.RelativeLayout;

import app.orbit.popup.ShortcutPopupHelper;
import androidx.fragment.app.FragmentActivity;

public final class DragStartRunnable implements Runnable {
    public final int mode;
    public final HomeGridFragment owner;
    public final RelativeLayout view;
    public final String packageName;
    public final String className;
    public final int position;
    public final UserHandle user;

    public DragStartRunnable(HomeGridFragment owner, RelativeLayout view, String packageName,
                             String className, int pos, UserHandle user) {
        // This constructor is used by AppTouchListener for the long press itself.
        this.mode = 0;
        this.owner = owner;
        this.view = view;
        this.packageName = packageName;
        this.className = className;
        this.position = pos;
        this.user = user;
    }

    public DragStartRunnable(HomeGridFragment owner, String packageName, String className,
                             int pos, RelativeLayout view, UserHandle user) {
        // This constructor is used only by mode 0, for the popup step that runs 100 ms later.
        this.mode = 1;
        this.owner = owner;
        this.packageName = packageName;
        this.className = className;
        this.position = pos;
        this.view = view;
        this.user = user;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                HomeGridFragment owner = this.owner;
                FragmentActivity host = owner.getActivity();
                // The popup is queued 100 ms later only when getActivity() is non-null. Edit mode
                // and the drag below start regardless.
                if (host != null) {
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    new Handler().postDelayed(new DragStartRunnable(owner, packageName, className,
                            position, view, user),
                            100L);
                }

                owner.animateEditMode(owner.hostActivity, true);

                View.DragShadowBuilder shadowBuilder = new ItemShadowBuilder(view, 1);
                // The view is passed as local state, so drag listeners can get it back from
                // DragEvent.getLocalState(); flags 0 keep the drag inside this app's window.
                view.startDragAndDrop(null, shadowBuilder, view, 0);
                // The icon is hidden but keeps its space while dragging.
                view.setVisibility(View.INVISIBLE);
                // The tag marks this view as the one being dragged.
                view.setTag("HOME_APPS_DRAG_TAG");
                return;
            }
            default: {
                HomeGridFragment owner = this.owner;
                // These owner fields are written before the popup opens, so actions taken from it,
                // such as DialogButtonListener, act on this app.
                owner.packageName = packageName;
                owner.activityName = className;
                owner.iconIndex = position;
                FragmentActivity host = owner.getActivity();
                ShortcutPopupHelper.showAppPopup(host, this.view, position, owner.touchDownX,
                                               owner.touchDownY, packageName, className, "" + user, true, false);
            }
        }
    }
}
