/*
 * Asks WallpaperManager for the colours of the system (home) wallpaper only, never the lock
 * screen, and returns them unchanged.
 */
package app.compat;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

/**
 * Reads the colours of the home-screen wallpaper (API 27+); null when the system has none.
 */
public final class WallpaperColorReader {

    public static WallpaperColors getColors(WallpaperManager wallpaperManager) {
        return wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
    }
}
