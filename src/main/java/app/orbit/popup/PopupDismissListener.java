/*
 * When the shortcut popup closes, any pending ShortcutPopupHelper.dismissTask is removed from the
 * main handler, so it does not run after the popup is gone.
 */
package app.orbit.popup;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        tasks.FollowUpTask task = ShortcutPopupHelper.dismissTask;
        if (task != null) {
            ShortcutPopupHelper.mainHandler.removeCallbacks(task);
        }
    }
}
