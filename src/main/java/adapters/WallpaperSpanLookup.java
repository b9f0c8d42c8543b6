/*
 * Gives each position of a GridLayoutManager its span count from the activity's current
 * wallpaperAdapter: an ad position takes two spans and any other position takes one. Both mode
 * branches compute the same result, and while the adapter is null every position gets 1.
 */
package adapters;

import androidx.recyclerview.widget.GridLayoutManager;

import appmania.launcher.orbitui.ui.activities.WallpaperActivity;

public final class WallpaperSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final int mode;
    public final WallpaperActivity activity;

    public WallpaperSpanLookup(WallpaperActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int index) {
        switch (this.mode) {
            case 0:
                // The adapter is read on every call rather than captured, so replacing
                // activity.wallpaperAdapter changes the spans from the next layout pass on.
                WallpaperAdapter adapter = this.activity.wallpaperAdapter;
                return adapter != null && adapter.isAdPosition(index) ? 2 : 1;
            default:
                WallpaperAdapter adapter2 = this.activity.wallpaperAdapter;
                return adapter2 != null && adapter2.isAdPosition(index) ? 2 : 1;
        }
    }
}
