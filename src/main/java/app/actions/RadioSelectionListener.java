/*
 * Turns a radio selection on the settings page into a stored setting, with the setting chosen by
 * mode. Mode 0 stores the voice assistant gender, mode 1 stores a util sound effect index and
 * plays it at once, and any other mode stores the click sound without playing it. Unknown button
 * ids change nothing in every mode.
 */
package app.actions;

import android.widget.RadioGroup;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.SettingsPage;

public final class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener {

    public final int mode;
    /**
     * Used as the preferences context in mode 0; the other modes use its activity field.
     */
    public final SettingsPage page;

    public RadioSelectionListener(SettingsPage settingsPage, int mode) {
        this.mode = mode;
        this.page = settingsPage;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (mode) {
            case 0:
                // mode 0 writes to the page's own preferences. The other modes pass
                // page.activity.
                // rb_endel stores true and rb_entel stores false. Any other id leaves the
                // preference unchanged.
                switch (checkedId) {
                    case R.id.rb_endel:
                        MainActivity.getPrefs(this.page).edit().putBoolean("isVoiceAssistantMale", true).apply();
                        break;
                    case R.id.rb_entel:
                        MainActivity.getPrefs(this.page).edit().putBoolean("isVoiceAssistantMale", false).apply();
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                // The first five buttons map to indexes 0 to 4 and rb_soundtel maps to SOUND_NONE;
                // each choice plays the sound right after it is saved.
                switch (checkedId) {
                    case R.id.rb_endel:
                        LauncherUtils.setUtilSoundEffect(this.page.activity, 0);
                        LauncherUtils.playUtilSound(this.page.activity);
                        break;

                    case R.id.rb_entel:
                        LauncherUtils.setUtilSoundEffect(this.page.activity, 1);
                        LauncherUtils.playUtilSound(this.page.activity);
                        break;

                    case R.id.rb_mendel:
                        LauncherUtils.setUtilSoundEffect(this.page.activity, 2);
                        LauncherUtils.playUtilSound(this.page.activity);
                        break;

                    case R.id.rb_mentel:
                        LauncherUtils.setUtilSoundEffect(this.page.activity, 3);
                        LauncherUtils.playUtilSound(this.page.activity);
                        break;

                    case R.id.rb_none:
                        LauncherUtils.setUtilSoundEffect(this.page.activity, 4);
                        LauncherUtils.playUtilSound(this.page.activity);
                        break;
                    case R.id.rb_soundtel:
                        LauncherUtils.setUtilSoundEffect(this.page.activity, LauncherUtils.SOUND_NONE);
                        LauncherUtils.playUtilSound(this.page.activity);
                        break;
                    default:
                        break;
                }
                break;
            default:
                // Uses the same id-to-value mapping as mode 1 but only stores the click sound,
                // with no playback.
                switch (checkedId) {
                    case R.id.rb_endel:
                        LauncherUtils.setClickSound(this.page.activity, 0);
                        break;
                    case R.id.rb_entel:
                        LauncherUtils.setClickSound(this.page.activity, 1);
                        break;
                    case R.id.rb_mendel:
                        LauncherUtils.setClickSound(this.page.activity, 2);
                        break;
                    case R.id.rb_mentel:
                        LauncherUtils.setClickSound(this.page.activity, 3);
                        break;
                    case R.id.rb_none:
                        LauncherUtils.setClickSound(this.page.activity, 4);
                        break;
                    case R.id.rb_soundtel:
                        LauncherUtils.setClickSound(this.page.activity, LauncherUtils.SOUND_NONE);
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
