/*
 * Tells a two-column GridLayoutManager how many columns each position of the live wallpaper list
 * takes, asking the activity's current adapter on every call.
 */
package adapters;

import androidx.recyclerview.widget.GridLayoutManager;

import appmania.launcher.orbitui.ui.activities.LiveWallpaperActivity;

/**
 * Live wallpaper grid spans: an inserted player row takes both columns, a wallpaper one.
 */
public final class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final LiveWallpaperActivity activity;
    public final int mode;

    public GridSpanLookup(LiveWallpaperActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public int getSpanSize(int position) {
        // The adapter is read again on each call, so a replaced adapter is picked up; while it is
        // null every position gets one column.
        MultiTypeAdapter adapter = activity.wallpaperAdapter;
        return adapter != null && adapter.isSpecialPosition(position) ? 2 : 1;
    }
}
