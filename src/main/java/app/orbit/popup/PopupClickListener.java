package app.orbit.popup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.actions.ActionTask;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.SettingsPage;

/**
 * Rows of the drawer menus. Mode 0 flips the drawer between A-Z and newest-first order, 1 opens
 * the store page to rate the launcher, 2 opens the settings, 3 shares the store link.
 */
public final class PopupClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final int mode;

    public PopupClickListener(FragmentActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        String storeUrl = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        switch (mode) {
            case 0:
                // ActionTask 14 turns A-Z on and 15 turns it off; both close the popup.
                boolean alphabetical = MainActivity.C(activity).getBoolean("alpha_date_list", true);
                new Handler().post(new ActionTask(this, alphabetical ? 15 : 14));
                return;
            case 1:
                ShortcutPopupHelper.dismissPopup();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                }
                return;
            case 2:
                ShortcutPopupHelper.dismissPopup();
                activity.startActivity(new Intent(activity, SettingsPage.class));
                return;
            default:
                ShortcutPopupHelper.dismissPopup();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, storeUrl);
                activity.startActivity(Intent.createChooser(share, null));
        }
    }
}
