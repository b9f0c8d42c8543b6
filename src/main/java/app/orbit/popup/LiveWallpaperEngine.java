/*
 * Plays a muted video as a live wallpaper. onCreate registers two broadcast receivers, and
 * onDestroy unregisters them. onSurfaceCreated reads the video path from a config file, or else
 * from preferences, and prepares a fresh MediaPlayer on the surface asynchronously. The playing
 * and pendingStart flags link visibility changes with the prepared listener. startPlayback only
 * acts once playing is true; it restarts the video from zero and posts pauseTask 5 s later. Each
 * surface teardown stops and releases the player.
 */
package app.orbit.popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import adapters.MediaPreparedListener;
import app.actions.ActionTask;
import appmania.launcher.orbitui.ui.customs.LiveWallService;
import receivers.WallpaperRefreshReceiver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class LiveWallpaperEngine extends WallpaperService.Engine {
    public BroadcastReceiver receiver;
    public BroadcastReceiver refreshReceiver;
    public final LiveWallService service;
    public MediaPlayer mediaPlayer;
    public String videoPath;
    /**
     * Main-looper handler for pauseTask. It is cleared when the surface is created or destroyed
     * and when the engine is destroyed.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Nothing in this class sets this to true, and startPlayback does nothing until it is.
     */
    public boolean playing = false;
    /**
     * Records a visible request that came before playback could start. This class only sets and
     * clears it.
     */
    public boolean pendingStart = false;

    /**
     * Posted 5 s after each start, and cancelled when the wallpaper is hidden or torn down.
     */
    public final ActionTask pauseTask = new ActionTask(this, 11);

    public LiveWallpaperEngine(LiveWallService wallService) {
        // An Engine is an inner class of WallpaperService, so its super constructor needs the
        // outer service instance.
        wallService.super();
        service = wallService;
    }

    @Override
    public final void onCreate(SurfaceHolder holder) {
        super.onCreate(holder);

        IntentFilter filter = new IntentFilter("com.zhy.livewallpaper");
        // From API 33 a runtime receiver takes an export flag, and RECEIVER_NOT_EXPORTED limits it
        // to this app's broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            receiver = new LiveWallpaperReceiver(this, 0);
            service.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            receiver = new LiveWallpaperReceiver(this, 1);
            service.registerReceiver(receiver, filter);
        }

        IntentFilter refreshFilter = new IntentFilter("wallpaper_refresh");
        refreshReceiver = new WallpaperRefreshReceiver(this, holder);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            service.registerReceiver(refreshReceiver, refreshFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            service.registerReceiver(refreshReceiver, refreshFilter);
        }
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        Log.d("LiveWallService", "onSurfaceCreated");

        String path = null;
        // A non-empty path in this config file takes precedence over the preference.
        File configFile = new File(service.getApplicationContext().getFilesDir(), "orbit_live_config.txt");

        if (configFile.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(configFile));
                StringBuilder sb = new StringBuilder();
                String line = reader.readLine();
                // readLine drops the line breaks, so the lines are joined with no separator into
                // one path string.
                while (line != null) {
                    sb.append(line);
                    line = reader.readLine();
                }
                reader.close();
                if (sb.length() > 0) {
                    path = sb.toString();
                }
            } catch (Exception e) {
                // A read error leaves path null, so the preference fallback is used.
                e.printStackTrace();
            }
        }

        if (path != null && !path.isEmpty()) {
            videoPath = path;
        } else {
            // Fall back to the path saved in preferences
            SharedPreferences prefs = service.getApplicationContext().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
            // The path comes from the "live_path" preference in "Mypref", and defaults to
            // orbit_live.mp4 in the cache directory.
            videoPath = prefs.getString("live_path", service.getCacheDir() + "/orbit_live.mp4");
        }

        playing = false;
        pendingStart = false;
        // Drops any pauseTask still pending from an earlier surface.
        handler.removeCallbacksAndMessages(null);

        // A player left from an earlier surface is stopped and released first. stop can throw in
        // some player states, and that is ignored.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setSurface(holder.getSurface());

        try {
            Uri uri = Uri.parse(videoPath);
            // The Uri is turned back into a string, so setDataSource receives the same text.
            mediaPlayer.setDataSource(String.valueOf(uri));
            // The video does not loop and is muted, so playback is a single pass that pauseTask
            // cuts off.
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this, 1));
            // prepareAsync returns at once, and the prepared listener is called later when the
            // player is ready.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        Log.d("LiveWallService", "onVisibilityChanged: " + visible);
        // With no player yet, only the visibility request is recorded.
        if (mediaPlayer == null) {
            pendingStart = visible;
            return;
        }
        if (visible) {
            // When visible and playing, the video restarts from zero. When visible but not yet
            // playing, the start is marked as pending.
            if (playing) {
                pendingStart = false;
                startPlayback();
            } else {
                pendingStart = true;
            }
        } else {
            // When hidden, the scheduled pause is cancelled and the player is paused now. The
            // isPlaying check skips players that are not running.
            pendingStart = false;
            handler.removeCallbacks(pauseTask);
            if (mediaPlayer.isPlaying()) {
                try {
                    mediaPlayer.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        Log.d("LiveWallService", "onSurfaceDestroyed");
        handler.removeCallbacksAndMessages(null);
        playing = false;
        pendingStart = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            mediaPlayer.release();
            // Nulled so that a visibility change after teardown takes the no-player path.
            mediaPlayer = null;
        }
    }

    @Override
    public final void onDestroy() {
        if (receiver != null) {
            service.unregisterReceiver(receiver);
        }
        if (refreshReceiver != null) {
            service.unregisterReceiver(refreshReceiver);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final void startPlayback() {
        // Does nothing without a player or before playing is set.
        if (mediaPlayer == null || !playing) return;
        try {
            // A failed seek is logged and the start is still tried. A failed start returns before
            // any pause is scheduled.
            mediaPlayer.seekTo(0);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }
        // Removing the old task first leaves only one pause pending, so each start gets a full
        // 5-second window.
        handler.removeCallbacks(pauseTask);
        handler.postDelayed(pauseTask, 5000);
        Log.d("LiveWallService", "startWithTimeout -> playing");
    }
}
