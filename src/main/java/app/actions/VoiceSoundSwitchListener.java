/*
 * Stores the voice assistant sound switch in preferences and shows the sound choice radio group
 * only while the switch is on.
 */
package app.actions;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.SettingsPage;

public final class VoiceSoundSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsPage activity;
    public final RadioGroup soundLayout;

    public VoiceSoundSwitchListener(SettingsPage settingsPage, RadioGroup radioGroup) {
        this.activity = settingsPage;
        this.soundLayout = radioGroup;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The new state is saved before the group's visibility changes, on every toggle.
        MainActivity.getPrefs(this.activity).edit().putBoolean("isVoiceAssistantSoundOn", isChecked).apply();
        if (isChecked) {
            this.soundLayout.setVisibility(View.VISIBLE);
        } else {
            this.soundLayout.setVisibility(View.GONE);
        }
    }
}
