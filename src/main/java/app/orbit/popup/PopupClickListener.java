/*
 * Every click builds the web store link first, since both the rating fallback and sharing use it.
 * Mode 0 builds a small dialog of option rows in code, each row closing the dialog before its
 * action runs. The other modes close the shortcut popup and start an activity.
 */
package app.orbit.popup;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.actions.ActionTask;
import app.actions.LauncherUtils;
import app.actions.ListItemClickListener;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.SettingsPage;
import prefs.ListPreferences;

/**
 * Rows of the drawer menus. Mode 0 offers the drawer's order and a new category, 1 opens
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
                // The drawer's order, A-Z (ActionTask 14) or newest first (15), or a new category
                // (ListItemClickListener 2 asks for its name); each closes this dialog.
                Dialog dialog = new Dialog(activity);
                LinearLayout options = new LinearLayout(activity);
                options.setOrientation(LinearLayout.VERTICAL);
                int width = activity.getResources().getDisplayMetrics().widthPixels;
                // Takes a size of 4 % of the screen width, about 43 px on a 1080 px screen.
                options.setBackground(LauncherUtils.createCardBackground(activity, width * 4 / 100, true));
                // Posting the ActionTask to a Handler runs it after this click has finished, when
                // option has already dismissed the dialog.
                options.addView(option(dialog, "A-Z", v -> new Handler().post(new ActionTask(this, 14))));
                options.addView(option(dialog, "Newest first", v -> new Handler().post(new ActionTask(this, 15))));
                // The category row gets the dialog itself and the list of added categories as
                // stored when this menu opens.
                options.addView(option(dialog, activity.getString(R.string.add_category), new ListItemClickListener(dialog, (AppCompatActivity) activity, width, new ListPreferences(activity, 18).getList("added_categories"))));
                dialog.setContentView(options);
                dialog.show();
                return;
            case 1:
                ShortcutPopupHelper.dismissPopup();
                try {
                    // The store app's own scheme is tried first; if nothing handles it, the
                    // ActivityNotFoundException switches to the web page.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                }
                return;
            case 2:
                ShortcutPopupHelper.dismissPopup();
                activity.startActivity(new Intent(activity, SettingsPage.class));
                return;
            // Every mode other than 0, 1 and 2 shares the link.
            default:
                ShortcutPopupHelper.dismissPopup();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, storeUrl);
                // The chooser has no title of its own.
                activity.startActivity(Intent.createChooser(share, null));
        }
    }

    private TextView option(Dialog dialog, String text, View.OnClickListener action) {
        TextView option = new TextView(activity);
        // 5 % of the screen width on every side, 54 px on a 1080 px screen.
        int padding = activity.getResources().getDisplayMetrics().widthPixels * 5 / 100;
        option.setPadding(padding, padding, padding, padding);
        option.setText(text);
        option.setTextColor(LauncherUtils.getTextColor(activity));
        option.setTypeface(LauncherUtils.getAppTypeface(activity));
        // Dismissing first means the row's action always runs with this dialog already closed.
        option.setOnClickListener(v -> {
            dialog.dismiss();
            action.onClick(v);
        });
        return option;
    }
}
