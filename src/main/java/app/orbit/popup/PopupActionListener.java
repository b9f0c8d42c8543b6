/*
 * Handles the buttons of the shortcut popup, chosen by mode. Mode 0 opens an app picker for a home
 * slot, mode 1 empties a home slot, and any other mode removes an app from the current category.
 * Each branch then dismisses ShortcutPopupHelper.popupWindow.
 */
package app.orbit.popup;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.actions.LauncherUtils;
import app.home.CategoryFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import prefs.ListPreferences;

import helpers.LauncherRefresh;

import java.util.ArrayList;

public final class PopupActionListener implements View.OnClickListener {
    public final int mode;
    public final FragmentActivity activity;
    public final int position;

    public PopupActionListener(FragmentActivity hostActivity, int position, int mode) {
        this.mode = mode;
        this.activity = hostActivity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The picker dialog is shown before the popup is dismissed.
                ShortcutPopupHelper.showAppGridDialog(this.activity, this.position);
                ShortcutPopupHelper.popupWindow.dismiss();
                return;
            case 1:
                ListPreferences listPreferences = new ListPreferences(this.activity, 18);
                ArrayList homeApps = listPreferences.getList("home_apps_list");
                // The slot is replaced with EMPTY_TAG rather than removed, so later slots keep
                // their positions. The position must lie inside the list, or set throws.
                homeApps.set(this.position, LauncherUtils.EMPTY_TAG);
                listPreferences.saveList("home_apps_list", homeApps);
                LauncherRefresh.reloadHomeIcons(this.activity);
                ShortcutPopupHelper.popupWindow.dismiss();
                return;
            default:
                ListPreferences categoryPreferences = new ListPreferences(this.activity, 18);
                ArrayList savedItems = categoryPreferences.getList(LauncherUtils.currentCategory);
                // The position is the tile's among the shown apps; the saved list also holds the
                // hidden ones, so the entry shown there is removed by value. Listeners reload
                // through "reload_page".
                savedItems.remove(CategoryFragment.categoryApps.get(this.position));
                // The list is saved back under the same currentCategory key it was read from.
                categoryPreferences.saveList(LauncherUtils.currentCategory, savedItems);
                ShortcutPopupHelper.popupWindow.dismiss();
                Log.d("sender", "Broadcasting message");
                LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(this.activity);
                // Receivers of "reload_page" rebuild the category page from the saved list.
                localBroadcast.sendBroadcast(new Intent("reload_page"));
                return;
        }
    }
}
