/*
 * Handles the bottom-widget radio group in a settings dialog. It saves the chosen type under two
 * preference keys and broadcasts "load_top_bottom" so listeners reload. It then posts an
 * ActionTask with code 0, which dismisses this listener's dialog 300 ms later.
 */
package app.actions;

import android.content.Intent;
import android.os.Handler;
import android.widget.RadioGroup;

import app.ui.misc.SettingsDialog;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.SettingsPage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class BottomWidgetListener implements RadioGroup.OnCheckedChangeListener {

    public final SettingsPage settingsPage;
    public final SettingsDialog dialog;

    public BottomWidgetListener(SettingsPage settingsPage, SettingsDialog dialog) {
        this.settingsPage = settingsPage;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // radioButton101 (the memory widget) maps to 2 and any other checked id to 1. The boolean key below always
        // mirrors type == 2.
        int widgetType = (checkedId == R.id.radioButton101) ? 2 : 1;
        SettingsPage page = this.settingsPage;
        // Each key gets its own edit and apply, so the two writes are queued separately.
        MainActivity.getPrefs(page.activity).edit().putInt("bottom_widget_type", widgetType).apply();
        MainActivity.getPrefs(page.activity).edit().putBoolean("use_bottom_widget_two", widgetType == 2).apply();
        LocalBroadcastManager.getInstance(page.activity).sendBroadcast(new Intent("load_top_bottom"));
        // Code 0 casts the target back to this class and reads its dialog field, so this must be
        // passed and not the page.
        new Handler().postDelayed(new ActionTask(this, 0), 300L);
    }
}
