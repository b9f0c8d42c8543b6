package app.home;

import android.content.Intent;
import android.view.View;

import appmania.launcher.orbitui.ui.IconPackActivity;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import appmania.launcher.orbitui.ui.activities.WallpaperActivity;

import androidx.fragment.app.FragmentActivity;

/**
 * Rows that open a separate activity: mode 0 opens wallpapers, 1 live wallpapers, any other the
 * icon pack screen. Unlike SettingsItemClickListener these never call applySelection, so the
 * highlight and pointer stay on the previous row.
 */
public final class ToolNavClickListener implements View.OnClickListener {
    public final int mode;
    public final ThemeSettingsFragment fragment;

    public ToolNavClickListener(ThemeSettingsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ThemeSettingsFragment owner = this.fragment;
                FragmentActivity activity = owner.activity;
                owner.startActivity(new Intent(activity, WallpaperActivity.class));
                return;
            }
            case 1: {
                ThemeSettingsFragment owner = this.fragment;
                FragmentActivity activity = owner.activity;
                Intent intent = new Intent(activity, LiveWallpaperActivity.class);
                owner.startActivity(intent);
                return;
            }
            default: {
                ThemeSettingsFragment owner = this.fragment;
                FragmentActivity activity = owner.activity;
                Intent intent = new Intent(activity, IconPackActivity.class);
                owner.startActivity(intent);
                return;
            }
        }
    }
}
