/*
 * Lays out three transport buttons and a music button in one centred row on a card, each a square
 * of fifteen percent of the screen width. The transport buttons talk to no player directly. They
 * send media key events through AudioManager, which passes them to the active media session. The
 * static widgetMode is 1 from onCreate until onDestroy, which also switches the home page back.
 * WallpaperTask is started only after the views exist.
 */
package appmania.launcher.orbitui.ui.homefrags.music;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import adapters.WallpaperTask;
import app.actions.LauncherUtils;
import app.home.HomePageFragment;

/**
 * The media widget opened from the home orbit: previous, play/pause and next for whatever plays,
 * and a music button that offers the installed music apps (musicApps, "package//class", filled by
 * WallpaperTask from the asset music.txt). Closing it brings the home page out of widget mode.
 */
public class MediaWidgetActivity extends AppCompatActivity {
    /** 1 while the media widget is showing. */
    public static int widgetMode;

    /**
     * Starts empty; onCreate itself adds nothing to it.
     */
    public final ArrayList musicApps = new ArrayList();
    public Context context;
    public ImageView musicButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        widgetMode = 1;
        // On a 1080 px wide screen each button is 162 px square.
        int size = getResources().getDisplayMetrics().widthPixels * 15 / 100;
        LinearLayout controls = new LinearLayout(this);
        controls.setGravity(Gravity.CENTER);
        controls.setBackground(LauncherUtils.createCardBackground(this, 10, true));
        controls.addView(createButton(android.R.drawable.ic_media_previous, KeyEvent.KEYCODE_MEDIA_PREVIOUS, size));
        controls.addView(createButton(android.R.drawable.ic_media_play, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, size));
        controls.addView(createButton(android.R.drawable.ic_media_next, KeyEvent.KEYCODE_MEDIA_NEXT, size));
        musicButton = new ImageView(this);
        musicButton.setImageResource(android.R.drawable.ic_menu_more);
        musicButton.setColorFilter(Color.WHITE);
        controls.addView(musicButton, new LinearLayout.LayoutParams(size, size));
        setContentView(controls);
        new WallpaperTask(this).execute();
    }

    /** A button that sends keyCode to the media session that plays now. */
    public final ImageView createButton(int icon, int keyCode, int size) {
        ImageView button = new ImageView(this);
        button.setImageResource(icon);
        button.setColorFilter(Color.WHITE);
        button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        button.setOnClickListener(view -> {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // A down and an up event together make one complete key press. Sending only the down
            // could leave the receiver waiting for the release.
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        });
        return button;
    }

    @Override
    protected void onDestroy() {
        widgetMode = 0;
        // Runs before super.onDestroy, so the home page leaves widget mode however the activity is
        // closed.
        HomePageFragment.setWidgetMode(false);
        super.onDestroy();
    }
}
