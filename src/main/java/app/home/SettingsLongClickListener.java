/*
 * Handles a long press in one of two ways, chosen by mode. Mode 0 restarts the launcher through
 * the fragment's host activity. Any other mode gives haptic feedback, flips the static
 * WidgetPageFragment.editMode flag and tells the page adapter to redraw all its items. Both paths
 * return true, so the long press is consumed and no click follows it.
 */
package app.home;

import android.view.HapticFeedbackConstants;
import android.view.View;

import helpers.LauncherRefresh;

import adapters.MultiTypeAdapter;

/**
 * In mode 0, target must be a HomeGridFragment. In any other mode it must be a MultiTypeAdapter
 * whose host is a WidgetPageFragment.
 */
public final class SettingsLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final Object target;

    public SettingsLongClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                LauncherRefresh.restartLauncher(((HomeGridFragment) this.target).hostActivity);
                return true;
            default:
                MultiTypeAdapter adapter = (MultiTypeAdapter) this.target;
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                // The flag is static, so the change applies to every WidgetPageFragment, and a
                // second long press turns edit mode back off.
                WidgetPageFragment.editMode = !WidgetPageFragment.editMode;
                ((WidgetPageFragment) adapter.host).pageAdapter.notifyDataSetChanged();
                return true;
        }
    }
}
