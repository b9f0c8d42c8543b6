/*
 * Gives the system wallpaper framework a new LiveWallpaperEngine bound to this service each time
 * it asks for an engine.
 */
package appmania.launcher.orbitui.ui.customs;

import android.service.wallpaper.WallpaperService;

import app.orbit.popup.LiveWallpaperEngine;

/**
 * The launcher's live wallpaper: each engine plays the chosen video muted on the home screen.
 */
public class LiveWallService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new LiveWallpaperEngine(this);
    }
}
