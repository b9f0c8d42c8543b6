/*
 * Undoes the press scaling, maps the row kind to a settings intent and starts it from the
 * SettingsPage held by the listener.
 */
package callbacks;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.actions.SettingsClickListener;

import appmania.launcher.orbitui.ui.SettingsPage;

/**
 * Posted by a settings row after its press effect: the pressed view returns to full size and the
 * system settings screen of the row's kind opens (24 default home app, 25 display, 26 sound,
 * 27 accessibility, 28 notification access, and 29 the app's notification settings).
 */
public final class ViewTask implements Runnable {

    public final SettingsClickListener listener;
    public final int kind;
    public final View view;

    public ViewTask(SettingsClickListener listener, int kind, View view) {
        this.listener = listener;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        // Resets the scale before leaving, so the row is back at normal size when the user returns
        // from settings.
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        SettingsPage page = listener.settingsPage;
        Intent intent;
        switch (kind) {
            case 24:
                intent = new Intent(Settings.ACTION_HOME_SETTINGS);
                break;
            case 25:
                intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                break;
            case 26:
                intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                break;
            case 27:
                intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                break;
            case 28:
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                break;
            // Every kind other than 24 to 28 lands here, not only 29.
            default:
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // The app notification screen needs a package name to know whose settings to show;
                // here it is this app's own package.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, page.getPackageName());
                break;
        }
        // Started from the page activity itself, so no new-task flag is needed.
        page.startActivity(intent);
    }
}
