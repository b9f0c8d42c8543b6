package adapters;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.activities.WallpaperActivity;

/**
 * Persists one wallpaper switch. Mode 0 writes "wallpaper_color_sync" and any other mode writes
 * "wallpaper_blurr_sync". WallpaperTask reads both keys when it applies a wallpaper.
 */
public final class SyncToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final WallpaperActivity activity;

    public SyncToggleListener(WallpaperActivity activity, int index) {
        this.mode = index;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        WallpaperActivity connection = this.activity;
        switch (this.mode) {
            case 0:
                WallpaperActivity wallpaperActivity = connection.currentActivity;
                SharedPreferences sharedPreferences = MainActivity.getPrefs(wallpaperActivity);
                sharedPreferences.edit().putBoolean("wallpaper_color_sync", checked).apply();
                break;
            default:
                WallpaperActivity nextActivity = connection.currentActivity;
                SharedPreferences sharedPreferences2 = MainActivity.getPrefs(nextActivity);
                sharedPreferences2.edit().putBoolean("wallpaper_blurr_sync", checked).apply();
                break;
        }
    }
}
