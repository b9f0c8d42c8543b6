/*
 * Runs one stage of loading a live wallpaper video for the preview activity, chosen by step. Step
 * 0 downloads the video into the app's files directory unless it is already there, then posts step
 * 1 on success or step 2 on failure to the main thread. Step 1 shows the content and attaches the
 * file to the video view; any other step reports the error and closes the screen.
 */
package adapters;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class VideoLoadTask implements Runnable {
    public final int step;
    public final LiveWallpaperPreviewActivity activity;

    public VideoLoadTask(LiveWallpaperPreviewActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Step 0 does blocking network and file work, so it has to run off the main thread; the
        // later steps touch views and are posted to the main looper.
        switch (this.step) {
            case 0:
                try {
                    File dir = new File(activity.getFilesDir(), "live_wallpapers");
                    if (!dir.exists()) dir.mkdirs();
                    // The cached file is named from the wallpaper name's hash code, so a name seen
                    // before reuses its earlier download and skips the network.
                    activity.videoFile = new File(dir, "live_" + activity.wallpaperName.hashCode() + ".mp4");
                    if (!activity.videoFile.exists()) {

                        URLConnection openConnection = new URL(activity.videoUrl).openConnection();
                        try (InputStream bufferedInputStream = new BufferedInputStream(openConnection.getInputStream());
                             OutputStream fileOutputStream = new FileOutputStream(activity.videoFile)) {

                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = bufferedInputStream.read(buffer);
                                // read returns -1 at end of stream; try-with-resources closes both
                                // streams before the next step is posted.
                                if (read <= 0) break;
                                fileOutputStream.write(buffer, 0, read);
                            }
                        }
                    }
                    new Handler(Looper.getMainLooper()).post(new VideoLoadTask(activity, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A cut-off file would pass for a complete one on the next open.
                    if (activity.videoFile != null) activity.videoFile.delete();
                    new Handler(Looper.getMainLooper()).post(new VideoLoadTask(activity, 2));
                }
                return;

            case 1:
                activity.progressView.setVisibility(View.GONE);
                activity.contentView.setVisibility(View.VISIBLE);
                File videoFile = activity.videoFile;
                if (videoFile != null && videoFile.exists()) {
                    activity.videoView.setVideoPath(activity.videoFile.getAbsolutePath());
                    activity.videoView.setOnPreparedListener(new VideoPreparedListener(activity, 0));
                    activity.videoView.setOnErrorListener(new VideoErrorListener(activity));
                }
                // onVideoReady runs whether or not a file could be attached to the video view.
                activity.onVideoReady();
                return;
            default:
                activity.progressView.setVisibility(View.GONE);
                Toast.makeText(activity.context, R.string.live_wallpaper_load_failed, Toast.LENGTH_SHORT).show();
                activity.finish();
        }
    }
}
