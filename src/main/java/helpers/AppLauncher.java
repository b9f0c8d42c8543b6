/*
 * Checks the lock list first. Otherwise it builds a scale-up animation from the tapped view and
 * its on-screen rectangle. It then starts the app's launcher activity by explicit intent for the
 * current user, or through LauncherApps for another user profile. Failures to start are caught and
 * only logged, so a stale entry does nothing.
 */
package helpers;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;

import app.actions.LauncherUtils;
import appmania.launcher.orbitui.ui.activities.UnLockAppActivity;

/**
 * Launches an app from the launcher, growing out of the tapped view: directly for this user, and
 * through LauncherApps for another profile's user. A locked app opens the unlock prompt instead.
 */
public final class AppLauncher {

    public static void launch(Activity activity, String packageName, String className, UserHandle user, View view) {
        if (LauncherUtils.getLockedApps(activity).contains(packageName)) {
            // The unlock screen receives the same package, class and user that a direct launch
            // would use.
            activity.startActivity(new Intent(activity, UnLockAppActivity.class).putExtra("package_name", packageName)
                    .putExtra("class_name", className).putExtra("user", user));
            return;
        }
        ComponentName component = new ComponentName(packageName, className);
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        // The animation grows from the view's own bounds, from its top-left corner at full width
        // and height.
        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        try {
            // A null user counts as the current user.
            if (user == null || user.equals(Process.myUserHandle())) {
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component);
                // NEW_TASK with RESET_TASK_IF_NEEDED brings an app that is already running forward
                // as a home-screen launch would.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setSourceBounds(bounds);
                activity.startActivity(intent, options.toBundle());
            } else {
                LauncherApps launcherApps = (LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                launcherApps.startMainActivity(component, user, bounds, options.toBundle());
            }
        } catch (RuntimeException e) {
            // An app removed or disabled since the list was built can no longer be started.
            e.printStackTrace();
        }
    }
}
