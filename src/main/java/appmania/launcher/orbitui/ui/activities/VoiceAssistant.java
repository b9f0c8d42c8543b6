/*
 * Builds a small full-screen page in code: a centred "Talk" label that may play a sound and then
 * starts the voice assistant, with a square mic icon below it. The mute state is read once from
 * the launcher's preferences into muted when the page is created, and it picks the mic drawable.
 * The mic's click listener is given the same preferences object and the icon view. The Talk
 * handler reads the muted field at tap time rather than the saved value.
 */
package appmania.launcher.orbitui.ui.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.actions.ClickActionListener;
import app.actions.LauncherUtils;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;

import util.AppUtils;

/**
 * The voice assistant screen: "Talk" hands over to the phone's assistant, and the mic button mutes
 * or unmutes the assistant's sounds (ClickActionListener kind 4, saved as "is_muted").
 */
public class VoiceAssistant extends AppCompatActivity {

    /**
     * Loaded from "is_muted" only in onCreate, defaulting to false; every Talk tap checks this
     * field again.
     */
    public boolean muted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = MainActivity.getPrefs(this);
        muted = prefs.getBoolean("is_muted", false);
        // Screen width in pixels. The mic is 15 % of it in both directions, so a 1080 px wide
        // screen gives a 162 × 162 px icon.
        int width = getResources().getDisplayMetrics().widthPixels;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(LauncherUtils.getColor1(this));
        TextView talk = new TextView(this);
        talk.setText("Talk");
        talk.setTextSize(24.0f);
        talk.setGravity(Gravity.CENTER);
        talk.setTypeface(LauncherUtils.getAppTypeface(this));
        talk.setTextColor(LauncherUtils.getTextColor(this));
        talk.setOnClickListener(v -> {
            // The assistant's sound plays unless it is muted here or switched off in the settings.
            if (!muted && prefs.getBoolean("isVoiceAssistantSoundOn", true)) {
                LauncherUtils.playUtilSound(this);
            }
            AppUtils.launchVoiceAssistant(this, null);
        });
        page.addView(talk);
        ImageView mic = new ImageView(this);
        // The icon shows the state loaded at creation.
        mic.setImageResource(muted ? R.drawable.ic_mic_off : R.drawable.ic_mic);
        mic.setOnClickListener(new ClickActionListener(this, mic, prefs, 4));
        page.addView(mic, new LinearLayout.LayoutParams(width * 15 / 100, width * 15 / 100));
        setContentView(page);
    }
}
