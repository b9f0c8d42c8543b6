/*
 * Colours the live wallpaper preview's action button once the palette has been generated
 * asynchronously from the thumbnail.
 */
package dispatch;

import android.graphics.Color;

import androidx.palette.graphics.Palette;

import adapters.BitmapTarget;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

/**
 * Palette results by mode. Mode 22 tints the live wallpaper preview's action bar with the
 * vibrant colour of the wallpaper's thumbnail.
 */
public final class ModeCallback implements Palette.PaletteAsyncListener {
    public final BitmapTarget target;
    public final int mode;

    public ModeCallback(BitmapTarget target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onGenerated(Palette palette) {
        // The target must hold a LiveWallpaperPreviewActivity, or this cast throws.
        LiveWallpaperPreviewActivity activity = (LiveWallpaperPreviewActivity) target.target;
        if (palette == null || activity.isFinishing()) {
            return;
        }
        // Falls back from vibrant to dominant to dark grey, so a thumbnail without a vibrant
        // swatch still yields a colour.
        activity.actionButton.setBackgroundColor(palette.getVibrantColor(palette.getDominantColor(Color.DKGRAY)));
    }
}
