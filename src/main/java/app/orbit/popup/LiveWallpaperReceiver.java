/*
 * Calls startPlayback on the engine for every broadcast it gets, whatever the intent carries.
 */
package app.orbit.popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "com.zhy.livewallpaper" for a live wallpaper engine and plays its video again from the
 * start. Mode 0 is registered not exported (API 33+), mode 1 the plain way; both act the same.
 */
public final class LiveWallpaperReceiver extends BroadcastReceiver {
    public final LiveWallpaperEngine engine;
    public final int mode;

    public LiveWallpaperReceiver(LiveWallpaperEngine engine, int mode) {
        this.engine = engine;
        this.mode = mode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on the thread the receiver was registered for, the main thread by default.
        engine.startPlayback();
    }
}
