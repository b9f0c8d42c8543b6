/*
 * Saves seek bar changes from the launcher settings screen and applies them right away. Index 0
 * stores the icon scale and reloads the home icons. Any other index stores the home scale and
 * rescales the static home container on both axes. Only progress changes take effect, because the
 * start and stop of tracking take no action.
 */
package app.home;

import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import helpers.LauncherRefresh;

import appmania.launcher.orbitui.ui.MainActivity;
import app.actions.LauncherUtils;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Index 0 selects the icon scale; any other value selects the home scale.
     */
    public final int index;
    public final LauncherSettingsFragment owner;

    public SeekBarListener(LauncherSettingsFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LauncherSettingsFragment fragment = this.owner;
        switch (this.index) {
            case 0:
                // apply() writes the preference in the background, and the commit is not awaited
                // before the reload.
                MainActivity.getPrefs(fragment.host).edit().putInt("icon_scale_size", progress).apply();
                LauncherRefresh.reloadHomeIcons(fragment.host);
                return;
            default:
                MainActivity.getPrefs(fragment.host).edit().putInt("home_scale_size", progress).apply();
                FragmentActivity host = fragment.host;
                // homeContainer is static and may be null. Both it and host are checked before
                // scaling.
                View homeArea = HomeGridFragment.homeContainer;
                if (homeArea != null && host != null) {
                    // Both axes get the same factor, so the home area scales evenly by whatever
                    // LauncherUtils.getHomeScale returns for host.
                    homeArea.setScaleX(LauncherUtils.getHomeScale(host));
                    HomeGridFragment.homeContainer.setScaleY(LauncherUtils.getHomeScale(host));
                }
                return;
        }
    }

    private final void onIconScaleTrackingStarted(SeekBar seekBar) {
    }

    private final void onHomeScaleTrackingStarted(SeekBar seekBar) {
    }

    private final void onIconScaleTrackingStopped(SeekBar seekBar) {
    }

    private final void onHomeScaleTrackingStopped(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.index) {
            case 0:
                onIconScaleTrackingStarted(seekBar);
                return;
            default:
                onHomeScaleTrackingStarted(seekBar);
                return;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.index) {
            case 0:
                onIconScaleTrackingStopped(seekBar);
                return;
            default:
                onHomeScaleTrackingStopped(seekBar);
                return;
        }
    }
}
