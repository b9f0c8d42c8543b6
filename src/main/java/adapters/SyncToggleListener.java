/*
 * Saves a switch's checked state to the launcher preferences: mode 0 writes
 * "wallpaper_color_sync", any other mode writes "wallpaper_blurr_sync". WallpaperTask reads both
 * keys when it applies a wallpaper, so a toggle takes effect on the next apply.
 */
package adapters;

import android.widget.CompoundButton;

import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.activities.WallpaperActivity;

public final class SyncToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final WallpaperActivity activity;

    public SyncToggleListener(WallpaperActivity activity, int index) {
        this.mode = index;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (this.mode) {
            case 0:
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously, so the toggle does not block the UI thread.
                MainActivity.getPrefs(activity.currentActivity).edit().putBoolean("wallpaper_color_sync", checked).apply();
                break;
            default:
                MainActivity.getPrefs(activity.currentActivity).edit().putBoolean("wallpaper_blurr_sync", checked).apply();
                break;
        }
    }
}
