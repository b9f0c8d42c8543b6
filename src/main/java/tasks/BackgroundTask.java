/*
 * Runnable that carries several unrelated jobs in one class. The constructor only stores target,
 * kind and extra, and run switches on kind and casts them, so a mismatched pair throws
 * ClassCastException when it runs. Kind 13 does package queries and belongs on a worker thread,
 * while 10, 18 and the dialog kinds touch views or start activities and need the main thread.
 * loadApps and installTime are static so they can be called without a task.
 */
package tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import app.actions.AppInfo;
import app.actions.LauncherUtils;
import app.home.AppDrawerFragment;
import app.home.CategoryFragment;
import appmania.launcher.orbitui.ui.MainActivity;
import helpers.LauncherRefresh;

/**
 * Runnable whose kind selects the job; target and extra are cast to what that kind expects.
 * 10 shows a loaded icon, 11 and 14 leave the accessibility consent dialog for the system
 * accessibility settings, 13 loads the drawer's app list, 16 saves a category's default apps and
 * 18 removes a widget row.
 */
public final class BackgroundTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Object extra;

    public BackgroundTask(Object target, int kind, Object extra) {
        this.target = target;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10:
                ((ImageView) target).setImageDrawable((Drawable) extra);
                return;
            case 13:
                // Only extra is used here; target is ignored for this kind.
                loadApps((Activity) extra);
                return;
            case 16: {
                CategoryFragment fragment = (CategoryFragment) target;
                PackageManager packageManager = fragment.activity.getPackageManager();
                ArrayList<String> entries = new ArrayList<>();
                // Each installed package of the default list is stored as
                // APP_PACK//pkg//activity//label.
                for (String name : (ArrayList<String>) extra) {
                    // Names are trimmed, so entries with stray spaces still match installed
                    // packages.
                    String packageName = name.trim();
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
                    // Packages without a launcher activity, including ones that are not installed,
                    // are skipped quietly.
                    if (launchIntent != null && launchIntent.getComponent() != null) {
                        try {
                            String label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
                            entries.add(fragment.appPackTag + "//" + packageName + "//" + launchIntent.getComponent().getClassName() + "//" + label);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The list under the category key is overwritten with only the installed entries,
                // and the page then reloads from it.
                fragment.listPreferences.saveList(fragment.category, entries);
                fragment.loadApps();
                return;
            }
            case 18:
                // A widget row's remove button, once the row has slid away.
                ((app.home.WidgetPageFragment) ((adapters.MultiTypeAdapter) target).host).removePage(((app.home.PageViewHolder) extra).getAdapterPosition());
                return;
            default:
                // 11 comes from MainActivity, 14 from SettingsPage: both close the dialog first.
                ((Dialog) extra).dismiss();
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                // With NO_HISTORY, the settings screen is finished once the user leaves it, so
                // back does not return to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                ((Activity) target).startActivity(intent);
        }
    }

    /**
     * Runs on a worker thread: reads every launchable activity of every profile, leaves out hidden
     * packages, orders the list (by name when "alpha_date_list" is set, else newest install first)
     * and hands it to the drawer on the main thread.
     */
    public static void loadApps(Activity activity) {
        LauncherApps launcherApps = (LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        UserManager userManager = (UserManager) activity.getSystemService(Context.USER_SERVICE);
        PackageManager packageManager = activity.getPackageManager();
        Collection<String> hiddenApps = LauncherUtils.getHiddenApps(activity);
        String iconPack = LauncherUtils.getIconPack(activity);
        ArrayList<AppInfo> apps = new ArrayList<>();
        // Each user profile adds its own entries, so an app installed in two profiles appears
        // twice, with user telling the copies apart.
        for (UserHandle user : userManager.getUserProfiles()) {
            for (LauncherActivityInfo info : launcherApps.getActivityList(null, user)) {
                AppInfo app = new AppInfo();
                app.packageName = info.getComponentName().getPackageName();
                // Hidden apps are matched by package, so every activity of a hidden package is
                // left out in every profile.
                if (hiddenApps.contains(app.packageName)) {
                    continue;
                }
                app.className = info.getComponentName().getClassName();
                app.label = info.getLabel().toString();
                app.user = user;
                app.isSystemApp = (info.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                // The icon pack is tried first. When it gives nothing, the system icon with the
                // profile badge is used, at density 0, the default density.
                app.icon = LauncherUtils.resolveAppIcon(activity, app.packageName, app.className, iconPack, user);
                if (app.icon == null) {
                    app.icon = info.getBadgedIcon(0);
                }
                apps.add(app);
            }
        }
        // The preference defaults to true, so the list is alphabetical unless the preference is
        // set to false.
        if (MainActivity.getPrefs(activity).getBoolean("alpha_date_list", true)) {
            Collections.sort(apps, (first, second) -> first.label.compareToIgnoreCase(second.label));
        } else {
            // Comparing second before first sorts by descending install time, newest first.
            // Packages whose info cannot be read count as 0 and sink to the end. Each comparison
            // queries the package manager again.
            Collections.sort(apps, (first, second) -> Long.compare(installTime(packageManager, second.packageName), installTime(packageManager, first.packageName)));
        }
        // The shared list and its adapter are changed only on the main thread, so the drawer never
        // sees a half-filled list.
        activity.runOnUiThread(() -> {
            AppDrawerFragment.appList.clear();
            AppDrawerFragment.appList.addAll(apps);
            if (AppDrawerFragment.loadingAnimation != null) {
                AppDrawerFragment.loadingAnimation.setVisibility(View.GONE);
            }
            AppInfo.appsLoaded = true;
            AppDrawerFragment.appGridAdapter.notifyDataSetChanged();
            // Search takes its apps from this list.
            LauncherRefresh.updateSearch(activity);
        });
    }

    /**
     * Returns firstInstallTime in milliseconds since the epoch, or 0 for a package that cannot be
     * found.
     */
    public static long installTime(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
