/*
 * When the dialog closes on API 28 or later and the accessibility service is still not enabled,
 * turns double-tap lock back off. It unchecks the switch if one was given and stores false under
 * double_tap_lock_enabled. Below API 28, dismissal does nothing.
 */
package app.actions;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.Switch;

import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.SettingsPage;

public final class DoubleTapDialogListener implements DialogInterface.OnDismissListener {

    public final SettingsPage settingsPage;

    public final Switch switchView;

    public DoubleTapDialogListener(SettingsPage settingsPage, Switch switchView) {
        this.settingsPage = settingsPage;
        this.switchView = switchView;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (Build.VERSION.SDK_INT >= 28) {
            if (SettingsPage.isAccessibilityServiceEnabled(this.settingsPage.activity)) {
                return;
            }
            Switch toggle = this.switchView;
            // The switch may be null; the stored setting is cleared either way.
            if (toggle != null) {
                toggle.setChecked(false);
            }
            MainActivity.getSharedPrefs(this.settingsPage.activity).edit().putBoolean("double_tap_lock_enabled", false).apply();
            return;
        }
    }
}
