/*
 * Two static helpers that reach the system home settings and LauncherApps; no state is kept.
 */
package helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.provider.Settings;

/**
 * The default-launcher helpers: whether this app is the home app (only then may it read app
 * shortcuts), and the system screen where the user makes it the home app.
 */
public class DefaultLauncher {

    public static void openHomeSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        // Required because the context may not be an activity, for example an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean hasShortcutHostPermission(Context context) {
        return ((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE)).hasShortcutHostPermission();
    }
}
