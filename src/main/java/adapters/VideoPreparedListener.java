/*
 * Sets up the prepared player behind the preview's VideoView and starts it playing.
 */
package adapters;

import android.media.MediaPlayer;

import appmania.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

/**
 * Starts the downloaded live wallpaper in the preview, muted and looping like on the home screen.
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final LiveWallpaperPreviewActivity activity;
    public final int mode;

    public VideoPreparedListener(LiveWallpaperPreviewActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
        // Zero volume on both the left and right channels mutes the video without stopping it.
        mediaPlayer.setVolume(0f, 0f);
        // Playback starts through the VideoView, not through the mediaPlayer passed in, so the
        // view's own playback state stays in step.
        activity.videoView.start();
    }
}
