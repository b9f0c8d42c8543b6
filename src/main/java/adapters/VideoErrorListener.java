/*
 * Handles a playback error in the live wallpaper preview: the cached video file is deleted, a
 * toast is shown and the activity finishes.
 */
package adapters;

import android.media.MediaPlayer;
import android.widget.Toast;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

/**
 * A video the preview cannot play is dropped from the cache, so the next visit downloads it
 * again, and the preview closes with the load-failed toast.
 */
public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final LiveWallpaperPreviewActivity activity;

    public VideoErrorListener(LiveWallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // videoFile may still be unset, so the delete is guarded; the result of delete() is not
        // checked.
        if (activity.videoFile != null) {
            activity.videoFile.delete();
        }
        Toast.makeText(activity.context, R.string.live_wallpaper_load_failed, Toast.LENGTH_SHORT).show();
        activity.finish();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
