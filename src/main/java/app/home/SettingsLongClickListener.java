package app.home;

import android.view.View;

import helpers.LauncherRefresh;

import adapters.MultiTypeAdapter;

/**
 * In mode 0, target must be a HomeFragment2. In any other mode it must be a MultiTypeAdapter whose
 * host is a HomeFragment.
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
                LauncherRefresh.restartLauncher(((HomeFragment2) this.target).hostActivity);
                return true;
            default:
                MultiTypeAdapter adapter = (MultiTypeAdapter) this.target;
                adapter.getClass();
                view.performHapticFeedback(0);
                // Flips the static edit flag, then refreshes so the views redraw in the new state.
                HomeFragment.editMode = !HomeFragment.editMode;
                ((HomeFragment) adapter.host).pageAdapter.notifyDataSetChanged();
                return true;
        }
    }
}
