/*
 * Click handler that writes an app into the shared "home_apps_list" preference in one of two ways,
 * chosen by which constructor set kind. Kind 0 comes from a MultiTypeAdapter row. It toggles the
 * app in the first matching or empty slot and then asks LauncherRefresh to reload the home icons.
 * Kind 1 comes from an AppGridAdapter row. It highlights the row, overwrites the slot at the
 * adapter's current position, and posts an ActionTask with code 19 for 300 ms later. userExtra
 * holds an AppInfo for kind 0 and a UserHandle for kind 1, and onClick casts it to match.
 */
package app.orbit.popup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import adapters.MultiTypeAdapter;

import app.actions.ActionTask;
import app.actions.AppInfo;
import app.actions.LauncherUtils;

import prefs.ListPreferences;

import android.graphics.Color;
import android.os.Handler;
import android.os.UserHandle;
import android.view.View;

import helpers.LauncherRefresh;

import java.util.List;

public final class ClickAction implements View.OnClickListener {

    /**
     * Fixed by the constructor to 0 or 1. onClick treats any value other than 0 as the second
     * kind.
     */
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final String packageName;
    public final String activityName;
    public final RecyclerView.ViewHolder holder;
    public final Object userExtra;

    public ClickAction(MultiTypeAdapter adapter, String packageName, String activityName, AppHolder holder, AppInfo appInfo) {
        this.kind = 0;
        this.owner = adapter;
        this.packageName = packageName;
        this.activityName = activityName;
        this.holder = holder;
        this.userExtra = appInfo;
    }

    public ClickAction(AppGridAdapter adapter, AppGridHolder holder, String packageName, String activityName, UserHandle user) {
        this.kind = 1;
        this.owner = adapter;
        this.holder = holder;
        this.packageName = packageName;
        this.activityName = activityName;
        this.userExtra = user;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {

                int color = Color.TRANSPARENT;

                // Slots are scanned in order and the first one that matches or is empty decides
                // the outcome. A match is cleared to EMPTY_TAG, and an empty slot receives the app
                // with its user. If no slot matches or is empty, nothing changes. A stored user is
                // "UserHandle{n}" or, for the default apps, its serial number.
                String value_to_find = LauncherUtils.APP_TAG + "//" + packageName + "//" + activityName + "//";
                // adapter.extra must be the host FragmentActivity. It is used both to open the
                // preferences and to resolve stored user handles.
                MultiTypeAdapter adapter = (MultiTypeAdapter) owner;

                ListPreferences prefs = new ListPreferences((FragmentActivity) adapter.extra, 18);
                List<String> itemList = prefs.getList("home_apps_list");

                for (int i = 0; i < itemList.size(); i++) {

                    // The entry must start with the tag, package and activity (case-insensitive),
                    // and its remainder must resolve to the clicked app's user. For example,
                    // "<tag>//com.x//Main//UserHandle{0}" matches a click on com.x/Main for user
                    // 0, but not one for user 10.
                    if (itemList.get(i).regionMatches(true, 0, value_to_find, 0, value_to_find.length())
                            && LauncherUtils.findUserHandle((FragmentActivity) adapter.extra, itemList.get(i).substring(value_to_find.length())).equals(((AppInfo) userExtra).user)) {
                        // Clearing the slot also drops the row's highlight by setting its
                        // background transparent.
                        itemList.set(i, LauncherUtils.EMPTY_TAG);
                        ((AppHolder) holder).container.setBackgroundColor(color);

                        break;

                    } else if (itemList.get(i).equalsIgnoreCase(LauncherUtils.EMPTY_TAG)) {

                        // The user is appended through UserHandle's string form, the
                        // "UserHandle{n}" text that findUserHandle reads back on the next click.
                        String app_target =LauncherUtils.APP_TAG + "//" +  packageName + "//" + activityName + "//" + ((AppInfo) userExtra).user;
                        itemList.set(i, app_target);
                         break;
                    }

                }

                // The list is written back even when the scan changed nothing.
                prefs.putList("home_apps_list", itemList);
                 // The reload runs after the save, so the home screen reads the updated list.
                 LauncherRefresh.reloadHomeIcons((FragmentActivity) adapter.extra);

                 break;
            }
            default: {
                AppGridHolder viewHolder = (AppGridHolder) this.holder;
                // Alpha 0x30 over white gives a faint translucent highlight on the tapped row.
                int SELECTED = Color.parseColor("#30ffffff");
                viewHolder.itemView.setBackgroundColor(SELECTED);
                // Unlike kind 0, this value carries no APP_TAG prefix: it is just
                // package//activity//user.
                String selected_value = packageName + "//" + activityName + "//" + ((UserHandle) userExtra);
                AppGridAdapter gridAdapter = (AppGridAdapter) this.owner;

                List<String> appsList = gridAdapter.preferences.getList("home_apps_list");

                // gridAdapter.position must be a valid index into the stored list, or set throws
                // IndexOutOfBoundsException.
                appsList.set(gridAdapter.position, selected_value);
                gridAdapter.preferences.putList("home_apps_list", appsList);

                // ActionTask code 19 runs 300 ms later on this thread's Looper, after the
                // preference has already been saved.
                Handler tHandler = new Handler();
                tHandler.postDelayed(new ActionTask(this, 19), 300L);
                 break;
            }
        }
     }

}
