/*
 * Receiver that replays the engine's surface-created callback with the holder captured when the
 * receiver was built. That holder must still be the engine's live surface when a broadcast
 * arrives, because the engine rebuilds directly on it.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceHolder;

import app.orbit.popup.LiveWallpaperEngine;

/**
 * Receives "wallpaper_refresh" after a new live wallpaper is chosen: the engine reads the video
 * path again and rebuilds its player on the same surface.
 */
public final class WallpaperRefreshReceiver extends BroadcastReceiver {
    public final LiveWallpaperEngine engine;
    public final SurfaceHolder holder;

    public WallpaperRefreshReceiver(LiveWallpaperEngine engine, SurfaceHolder holder) {
        this.engine = engine;
        this.holder = holder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The engine's own setup callback is reused rather than a separate reload path.
        engine.onSurfaceCreated(holder);
    }
}
