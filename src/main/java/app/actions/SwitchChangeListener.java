/*
 * Applies switch toggles from four settings screens. The kind given at construction decides how
 * target is cast: 0 for IconPackActivity, 1 for UnreadNotificationBadge, 2 for AppDrawerFragment
 * and any other value for PulseSettingsFragment. Each branch stores the new state before it makes
 * its refresh calls.
 */
package app.actions;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.IconPackActivity;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.activities.UnreadNotificationBadge;

import app.home.AppDrawerFragment;
import app.home.DrawerAppsAdapter;
import app.home.HomePageFragment;
import app.home.PulseSettingsFragment;

import helpers.LauncherRefresh;

public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public SwitchChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {

        switch (kind) {
            case 0:
                IconPackActivity activity = (IconPackActivity) this.target;

                // Either switch state also resets "icon_pack_str" to "default_app". Both values
                // are written before refreshIconList.
                MainActivity.getPrefs(activity.context).edit().putBoolean("is_adaptive_icon", checked).apply();
                MainActivity.getPrefs(activity.context).edit().putString("icon_pack_str",
                        "default_app").apply();
                activity.refreshIconList();
                activity.iconPackChanged=true;
                break;
            case 1:
                UnreadNotificationBadge unreadNotificationBadge = (UnreadNotificationBadge) this.target;
                // Both branches make the same three LauncherRefresh calls; only the toast text and
                // the mode string differ.
                if (checked) {
                    Toast.makeText(unreadNotificationBadge, unreadNotificationBadge.getString(R.string.badges_on), Toast.LENGTH_SHORT).show();
                    LauncherUtils.setNotificationMode(unreadNotificationBadge, "on");
                    LauncherRefresh.reloadHomeIcons(unreadNotificationBadge.context);
                    LauncherRefresh.reloadCategories(unreadNotificationBadge.context);
                    LauncherRefresh.rearrangeAppList(unreadNotificationBadge.context);

                } else {
                    Toast.makeText(unreadNotificationBadge, unreadNotificationBadge.getString(R.string.badges_off), Toast.LENGTH_SHORT).show();
                    LauncherUtils.setNotificationMode(unreadNotificationBadge, "off");
                    LauncherRefresh.reloadHomeIcons(unreadNotificationBadge.context);
                    LauncherRefresh.reloadCategories(unreadNotificationBadge.context);
                    LauncherRefresh.rearrangeAppList(unreadNotificationBadge.context);

                }
                break;
            case 2:
                AppDrawerFragment fragment = (AppDrawerFragment) this.target;
                // This branch writes to the Mypref file by name rather than through
                // MainActivity.getPrefs.
                fragment.hostActivity.getSharedPreferences("Mypref", Context.MODE_PRIVATE)
                        .edit().putBoolean("all_apps_name_show", checked).apply();
                // appGridAdapter, appRecycler and appList are static fields of AppDrawerFragment.
                // While appGridAdapter is null the setting is only saved, and the grid is left as
                // it is.
                if (AppDrawerFragment.appGridAdapter != null) {
                    // When clicked we clear the recyclerview
                    AppDrawerFragment.appRecycler.removeAllViews();
                    boolean textOnly = LauncherUtils.isTextOnlyMode(fragment.hostActivity);
                    // Reload the grid items with a new adapter
                    DrawerAppsAdapter adapter = new DrawerAppsAdapter(fragment, fragment.hostActivity, AppDrawerFragment.appList, textOnly);
                    AppDrawerFragment.appRecycler.setAdapter(adapter); // setting grid adapter
                }
                break;
            default:
                // Any kind other than 0, 1 and 2 lands here, so target must then be a
                // PulseSettingsFragment.
                PulseSettingsFragment pulseSettingsFragment = (PulseSettingsFragment) this.target;
                // The preference is saved before setupPulse runs, and the options panel is
                // hidden whenever pulse is off.
                MainActivity.getPrefs(pulseSettingsFragment.hostActivity).edit().putBoolean("pulse_on_off", checked).apply();
                if (checked) {
                    pulseSettingsFragment.drawerContainer.setVisibility(View.VISIBLE);
                } else {
                    pulseSettingsFragment.drawerContainer.setVisibility(View.GONE);
                }
                // Refresh pulse effect on home screen
                HomePageFragment.setupPulse(pulseSettingsFragment.hostActivity);
                break;
        }
    }
}
