/*
 * Handles the two buttons of the dialog for the app stored in owner.packageName. Mode 0 locks the
 * app, and any other mode adds it to the hidden list and refreshes the launcher. Both actions run
 * only when LauncherUtils.alwaysEnabled allows them; otherwise the prime dialog is shown instead.
 */
package app.home;

import android.app.Dialog;
import android.view.View;

import helpers.LauncherRefresh;

import java.util.ArrayList;

import app.actions.LauncherUtils;
import app.orbit.popup.ShortcutPopupHelper;
import androidx.fragment.app.FragmentActivity;
import prefs.ListPreferences;

public final class DialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final HomeGridFragment owner;
    public final Dialog dialog;

    public DialogButtonListener(HomeGridFragment owner, Dialog dialog, int buttonId) {
        // buttonId is taken directly as the mode, so any value other than 0 selects the hide
        // action.
        this.mode = buttonId;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        boolean isEnabled;
        switch (mode) {
            case 0: {
                HomeGridFragment owner = this.owner;
                isEnabled = LauncherUtils.alwaysEnabled(owner.hostActivity);
                if (isEnabled) {
                    FragmentActivity host = owner.hostActivity;
                    // owner.packageName holds the app whose popup was opened last;
                    // DragStartRunnable sets it before showing the popup.
                    String packageName = owner.packageName;
                    ShortcutPopupHelper.lockApp(host, packageName);
                } else {
                    FragmentActivity host = owner.hostActivity;
                    LauncherUtils.showPrimeDialog(host);
                }

                // The dialog is closed after either branch, so it also closes when the prime
                // dialog opens.
                dialog.dismiss();
                return;
            }
            default: {
                Dialog d = dialog;
                d.dismiss();
                HomeGridFragment owner = this.owner;
                isEnabled = LauncherUtils.alwaysEnabled(owner.hostActivity);
                if (isEnabled) {
                    d.dismiss();
                    FragmentActivity host = owner.hostActivity;
                    String packageName = owner.packageName;
                    ListPreferences listPref = new ListPreferences(host, 18);
                    ArrayList appList = listPref.getList("hidden_apps_list");
                    // No duplicate check is done, so hiding the same package twice stores it
                    // twice.
                    appList.add(packageName);
                    listPref.putList("hidden_apps_list", appList);
                    host = owner.hostActivity;
                    // After the hidden list is saved, the app list, the search and the home icons
                    // are refreshed in that order.
                    LauncherRefresh.rearrangeAppList(host);
                    host = owner.hostActivity;
                    LauncherRefresh.updateSearch(host);
                    host = owner.hostActivity;
                    LauncherRefresh.reloadHomeIcons(host);
                } else {
                    FragmentActivity host = owner.hostActivity;
                    LauncherUtils.showPrimeDialog(host);
                }
            }
        }
    }
}
