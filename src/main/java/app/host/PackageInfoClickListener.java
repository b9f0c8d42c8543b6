/*
 * Opens the system's app details screen for one launcher activity when its popup row is tapped.
 * The popup is closed, the user serial is turned into a UserHandle, and LauncherApps is asked for
 * that user's details screen. If that call throws for any reason, a plain settings intent for the
 * package is sent instead.
 */
package app.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.actions.LauncherUtils;
import app.orbit.popup.ShortcutPopupHelper;

/**
 * "Package info" row of the app popup: closes the popup and opens the system's app details page
 * for the app's user.
 */
public final class PackageInfoClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final String packageName;
    public final String activityName;
    public final String userSerial;

    public PackageInfoClickListener(FragmentActivity activity, String packageName, String activityName, String userSerial) {
        this.activity = activity;
        this.packageName = packageName;
        this.activityName = activityName;
        this.userSerial = userSerial;
    }

    @Override
    public void onClick(View view) {
        // The popup closes whichever way the details screen is reached.
        ShortcutPopupHelper.dismissPopup();
        UserHandle user = LauncherUtils.findUserHandle(activity, userSerial);
        LauncherApps launcherApps = (LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        try {
            // When no handle matches the serial, the launcher's own user is used, so the details
            // still open for the main profile.
            launcherApps.startAppDetailsActivity(new ComponentName(packageName, activityName), user != null ? user : Process.myUserHandle(), null, null);
        } catch (Exception e) {
            // This intent names only the package, so it shows the details for the current user,
            // not necessarily the user picked above.
            activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + packageName)));
        }
    }
}
