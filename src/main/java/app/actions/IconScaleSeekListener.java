/*
 * Responds to each move of the drawer's icon size bar by saving the progress and then swapping in
 * a new drawer adapter. The adapter, list and recycler are static fields of AppDrawerFragment, so
 * the change reaches whichever drawer set them last.
 */
package app.actions;

import android.widget.SeekBar;

import app.home.AppDrawerFragment;
import app.home.DrawerAppsAdapter;
import appmania.launcher.orbitui.ui.MainActivity;

/**
 * The icon-size bar of the drawer's more-settings dialog (kind 2): every step is saved as
 * "all_apps_icon_scale_size" and the drawer list is rebuilt so the rows pick up the new scale.
 */
public final class IconScaleSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AppDrawerFragment fragment;
    public final int kind;

    public IconScaleSeekListener(AppDrawerFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so a setProgress call from code also saves the value and
        // rebuilds the list.
        MainActivity.getPrefs(fragment.hostActivity).edit().putInt("all_apps_icon_scale_size", progress).apply();
        // As with the names switch, nothing is redrawn before the drawer has an adapter.
        if (AppDrawerFragment.appGridAdapter != null) {
            // The old rows are removed before the new adapter is set.
            AppDrawerFragment.appRecycler.removeAllViews();
            // The new adapter is built over the same static appList, and text-only mode is read
            // again for it.
            AppDrawerFragment.appGridAdapter = new DrawerAppsAdapter(fragment, fragment.hostActivity, AppDrawerFragment.appList, LauncherUtils.isTextOnlyMode(fragment.hostActivity));
            AppDrawerFragment.appRecycler.setAdapter(AppDrawerFragment.appGridAdapter);
        }
    }

    /**
     * Nothing happens here; all the work is done on each progress change.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
