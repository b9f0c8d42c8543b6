/*
 * Waits for an asynchronous palette of the thumbnail, then replaces the root view's background
 * with a two-colour gradient.
 */
package handlers;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.palette.graphics.Palette;

import adapters.BitmapTarget;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperActivity;

/**
 * Colours the live wallpaper screen from the palette of the last chosen wallpaper's thumbnail:
 * a gradient from its dark muted colour to black behind the grid.
 */
public final class BitmapResultHandler implements Palette.PaletteAsyncListener {
    public final BitmapTarget target;

    public BitmapResultHandler(BitmapTarget target) {
        this.target = target;
    }

    @Override
    public void onGenerated(Palette palette) {
        LiveWallpaperActivity activity = (LiveWallpaperActivity) target.target;
        // Skips the work when no palette came back or the activity is already closing.
        if (palette == null || activity.isFinishing()) {
            return;
        }
        // Falls back from dark muted to dark vibrant to black; black gives a plain black
        // background.
        int color = palette.getDarkMutedColor(palette.getDarkVibrantColor(Color.BLACK));
        activity.rootView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, Color.BLACK}));
    }
}
