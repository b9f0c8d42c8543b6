/*
 * Turns a MediaPlayer's prepared event into engine state: the playing flag is set, and playback
 * starts only if a start was asked for earlier or the engine is visible now.
 */
package adapters;

import android.media.MediaPlayer;

import app.orbit.popup.LiveWallpaperEngine;

/**
 * Called when the live wallpaper's player is ready: from then on it may play, and it starts at
 * once when the wallpaper became visible while it was preparing.
 */
public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final LiveWallpaperEngine engine;
    public final int mode;

    public MediaPreparedListener(LiveWallpaperEngine engine, int mode) {
        this.engine = engine;
        this.mode = mode;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        engine.playing = true;
        if (engine.pendingStart || engine.isVisible()) {
            // The flag is cleared before starting, so a start requested during preparation is used
            // up exactly once.
            engine.pendingStart = false;
            engine.startPlayback();
        }
    }
}
