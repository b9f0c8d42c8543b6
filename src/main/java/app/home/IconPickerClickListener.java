/*
 * Routes a click to the icon picker activity by mode: 0 closes it, 1 applies the selection with
 * true, and any other mode applies it with false.
 */
package app.home;

import android.view.View;

import appmania.launcher.orbitui.ui.homefrags.IconPickerActivity;

// VIEW CLICK
public final class IconPickerClickListener implements View.OnClickListener {
    public final int mode;
    public final IconPickerActivity activity;

    public IconPickerClickListener(IconPickerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The mode is fixed at construction, so each instance always performs the same action.
        IconPickerActivity activity = this.activity;
        switch (mode) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                activity.applySelection(true);
                return;
            }
            default: {
                activity.applySelection(false);
            }
        }
    }
}
