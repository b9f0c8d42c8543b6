package appmania.launcher.orbitui.ui.activities;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.HashSet;
import java.util.Set;

import adapters.AdLoadHandler;
import app.actions.LauncherUtils;
import appmania.launcher.orbitui.R;

/**
 * Preview of one 3D wallpaper (extras id, image, locked): the enlarged image shifts against the
 * tilt of the phone, and the button sets it as the wallpaper. A locked one is unlocked by a
 * rewarded ad unless everything is enabled.
 */
public class ParallaxPreviewActivity extends AppCompatActivity implements SensorEventListener {
    public Context context;
    public String itemId;
    public String imageUrl;
    public boolean locked;
    public ImageView imageView;
    public View progressView;
    public LinearLayout actionLayout;
    public Button actionButton;
    public RewardedAd loadedAd;
    public boolean adLoading;
    public SensorManager sensorManager;
    public float shift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        itemId = getIntent().getStringExtra("id");
        imageUrl = getIntent().getStringExtra("image");
        locked = getIntent().getBooleanExtra("locked", false);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        shift = screenWidth * 5 / 100f;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Enlarged so that the shift never shows an edge.
        imageView.setScaleX(1.15f);
        imageView.setScaleY(1.15f);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Glide.with(this).load(imageUrl).into(imageView);
        progressView = new ProgressBar(this);
        progressView.setVisibility(View.GONE);
        root.addView(progressView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        actionLayout = new LinearLayout(this);
        actionLayout.setGravity(Gravity.CENTER);
        actionButton = new Button(this);
        actionButton.setText(isUnlocked() ? R.string.set_wallpaper : R.string.watch_ad_to_unlock);
        actionButton.setAllCaps(false);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackgroundColor(LauncherUtils.getColor1(this));
        actionButton.setOnClickListener(view -> onActionClicked());
        actionLayout.addView(actionButton, new LinearLayout.LayoutParams(screenWidth * 70 / 100, LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        actionParams.setMargins(0, 0, 0, screenWidth * 10 / 100);
        root.addView(actionLayout, actionParams);
        setContentView(root);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (!isUnlocked()) {
            loadAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    /** Gravity along x and y (at most 9.81) moves the image up to shift pixels the other way. */
    @Override
    public void onSensorChanged(SensorEvent event) {
        imageView.setTranslationX(event.values[0] / SensorManager.GRAVITY_EARTH * shift);
        imageView.setTranslationY(-event.values[1] / SensorManager.GRAVITY_EARTH * shift);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public boolean isUnlocked() {
        return !locked || LauncherUtils.alwaysEnabled(this) || unlocks().getStringSet("unlocked_ids", new HashSet<>()).contains(itemId);
    }

    public SharedPreferences unlocks() {
        return getSharedPreferences("orbit_parallax_unlocks", MODE_PRIVATE);
    }

    public void loadAd() {
        adLoading = true;
        RewardedAd.load(this, LiveWallpaperActivity.REWARDED_AD_ID, new AdRequest.Builder().build(), new AdLoadHandler(this, 2));
    }

    public void onActionClicked() {
        if (!isUnlocked()) {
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
            ids.add(itemId);
            unlocks().edit().putStringSet("unlocked_ids", ids).apply();
            actionButton.setText(R.string.set_wallpaper);
            applyWallpaper();
        });
    }

    /** Downloads the full image off the main thread and sets it as the home wallpaper. */
    public void applyWallpaper() {
        progressView.setVisibility(View.VISIBLE);
        actionButton.setEnabled(false);
        new Thread(() -> {
            boolean applied;
            try {
                Bitmap bitmap = Glide.with(getApplicationContext()).asBitmap().load(imageUrl).submit().get();
                WallpaperManager.getInstance(getApplicationContext()).setBitmap(bitmap);
                applied = true;
            } catch (Exception e) {
                e.printStackTrace();
                applied = false;
            }
            boolean done = applied;
            runOnUiThread(() -> {
                progressView.setVisibility(View.GONE);
                actionButton.setEnabled(true);
                Toast.makeText(context, done ? R.string.wallpaper_applied : R.string.downloaded_image_error, Toast.LENGTH_SHORT).show();
                if (done) {
                    LauncherUtils.setWallpaperOrBack(this, true);
                    finish();
                }
            });
        }).start();
    }
}
