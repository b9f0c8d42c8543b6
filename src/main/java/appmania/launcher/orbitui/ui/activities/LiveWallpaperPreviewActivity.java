package appmania.launcher.orbitui.ui.activities;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import adapters.AdLoadHandler;
import adapters.BitmapTarget;
import adapters.VideoLoadTask;
import app.actions.LauncherUtils;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.customs.LiveWallService;

/**
 * Preview of one live wallpaper (extras id, path, thumb, isPaid): the video is downloaded once
 * (VideoLoadTask) and plays muted; the button makes it the launcher's live wallpaper. A paid one
 * is unlocked by a rewarded ad unless everything is enabled.
 */
public class LiveWallpaperPreviewActivity extends AppCompatActivity {
    /** 0 before the download, 1 while it runs, 2 once the video is ready. */
    public static int previewState = 0;

    public Context context;
    public String wallpaperName;
    public String videoUrl;
    public File videoFile;
    public boolean isPaid;
    public View progressView;
    public View contentView;
    public VideoView videoView;
    public LinearLayout actionLayout;
    public Button actionButton;
    public RewardedAd loadedAd;
    public boolean adLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        wallpaperName = getIntent().getStringExtra("id");
        videoUrl = getIntent().getStringExtra("path");
        isPaid = getIntent().getBooleanExtra("isPaid", false);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        FrameLayout content = new FrameLayout(this);
        content.setVisibility(View.GONE);
        contentView = content;
        videoView = new VideoView(this);
        content.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(this);
        root.addView(progressView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        actionLayout = new LinearLayout(this);
        actionLayout.setGravity(Gravity.CENTER);
        actionLayout.setVisibility(View.GONE);
        actionButton = new Button(this);
        actionButton.setText(isPaid && !isUnlocked() ? R.string.watch_ad_to_unlock : R.string.set_wallpaper);
        actionButton.setAllCaps(false);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackgroundColor(LauncherUtils.getColor1(this));
        actionButton.setOnClickListener(view -> onActionClicked());
        actionLayout.addView(actionButton, new LinearLayout.LayoutParams(screenWidth * 70 / 100, LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        actionParams.setMargins(0, 0, 0, screenWidth * 10 / 100);
        root.addView(actionLayout, actionParams);
        setContentView(root);

        Glide.with(this).asBitmap().load(getIntent().getStringExtra("thumb")).into(new BitmapTarget(this, 1));
        previewState = 1;
        new Thread(new VideoLoadTask(this, 0)).start();
        if (isPaid && !isUnlocked()) {
            loadAd();
        }
    }

    /** A paid wallpaper is free once unlocked here or when everything is enabled. */
    public boolean isUnlocked() {
        return LauncherUtils.alwaysEnabled(this) || unlocks().getStringSet("unlocked_ids", new HashSet<>()).contains(wallpaperName);
    }

    public SharedPreferences unlocks() {
        return getSharedPreferences("orbit_live_wall_unlocks", MODE_PRIVATE);
    }

    /** Called by VideoLoadTask once the video is on screen. */
    public void onVideoReady() {
        previewState = 2;
        actionLayout.setVisibility(View.VISIBLE);
    }

    public void loadAd() {
        adLoading = true;
        RewardedAd.load(this, LiveWallpaperActivity.REWARDED_AD_ID, new AdRequest.Builder().build(), new AdLoadHandler(this, 1));
    }

    public void onActionClicked() {
        if (isPaid && !isUnlocked()) {
            if (loadedAd != null) {
                showAd();
                return;
            }
            // Waiting for the ad: AdLoadHandler shows it as soon as it arrives.
            progressView.setVisibility(View.VISIBLE);
            actionLayout.setAlpha(0.5f);
            actionButton.setEnabled(false);
            if (!adLoading) {
                loadAd();
            }
            return;
        }
        applyWallpaper();
    }

    /** Shows the rewarded ad; the reward unlocks this wallpaper and sets it. */
    public void showAd() {
        loadedAd.show(this, rewardItem -> {
            Set<String> ids = new HashSet<>(unlocks().getStringSet("unlocked_ids", new HashSet<>()));
            ids.add(wallpaperName);
            unlocks().edit().putStringSet("unlocked_ids", ids).apply();
            actionButton.setText(R.string.set_wallpaper);
            applyWallpaper();
        });
    }

    /**
     * Points LiveWallService at the downloaded video and tells a running engine to reload; when
     * another wallpaper is active, the system's live wallpaper preview opens for LiveWallService.
     */
    public void applyWallpaper() {
        if (videoFile == null || !videoFile.exists()) {
            return;
        }
        String path = videoFile.getAbsolutePath();
        try (FileWriter writer = new FileWriter(new File(getFilesDir(), "orbit_live_config.txt"))) {
            writer.write(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MainActivity.getPrefs(this).edit().putString("live_path", path).apply();
        sendBroadcast(new Intent("wallpaper_refresh").setPackage(getPackageName()));
        LauncherUtils.setWallpaperOrBack(this, true);
        ComponentName service = new ComponentName(this, LiveWallService.class);
        android.app.WallpaperInfo current = WallpaperManager.getInstance(this).getWallpaperInfo();
        if (current != null && service.equals(current.getComponent())) {
            Toast.makeText(this, R.string.wallpaper_applied, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        try {
            startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                    .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, service));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        }
    }

    @Override
    protected void onDestroy() {
        previewState = 0;
        super.onDestroy();
    }
}
