/*
 * One listener class plays three roles, told apart by which constructor set its fields. If info is
 * set it is a dialog button; if row is set it is an icon-pack row; otherwise it is the popup's
 * info button, which builds the dialog. Dialog buttons are new listeners that copy host, package
 * and width from the one that opened the dialog and reuse position as the ActionTask kind. Row and
 * button clicks are deferred 150 ms behind ViewHelpers.press.
 */
package app.actions;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.orbit.popup.ShortcutPopupHelper;

import appmania.launcher.orbitui.ui.IconPackActivity;

import helpers.ViewHelpers;

import dispatch.DispatchTask;

import java.text.DateFormat;
import java.util.Date;

/**
 * Click listener of three kinds. An icon-pack row of IconPackActivity posts DispatchTask 11. The
 * info button of the app popup opens an info dialog for packageName. A button of that dialog posts
 * ActionTask 16 or 17 with info, the listener that opened the dialog.
 */
public final class AppInfoClickListener implements View.OnClickListener {

    public final Object host;
    public final String packageName;
    /**
     * Holds the icon-pack row index in the first form, -1 for the info button, and the ActionTask
     * kind, 16 or 17, for dialog buttons.
     */
    public final int position;
    public final Dialog dialog;
    public final LinearLayout row;
    public final AppInfoClickListener info;
    /**
     * The dialog's padding and corner radius are scaled from this width; the icon-pack form leaves
     * it 0.
     */
    public final int width;

    public AppInfoClickListener(IconPackActivity host, String packageName, int position, Dialog dialog, LinearLayout row) {
        this.host = host;
        this.packageName = packageName;
        this.position = position;
        this.dialog = dialog;
        this.row = row;
        this.info = null;
        this.width = 0;
    }

    /**
     * The info button of the app popup. The activity name and user are not needed for the dialog.
     */
    public AppInfoClickListener(FragmentActivity host, int width, String packageName, String activityName, String userSerial) {
        this.host = host;
        this.packageName = packageName;
        this.position = -1;
        this.dialog = null;
        this.row = null;
        this.info = null;
        this.width = width;
    }

    /**
     * A button of the info dialog; action is 16 (reload the recents) or 17 (lock the app).
     */
    public AppInfoClickListener(AppInfoClickListener info, Dialog dialog, int action) {
        this.host = info.host;
        this.packageName = info.packageName;
        this.position = action;
        this.dialog = dialog;
        this.row = null;
        this.info = info;
        this.width = info.width;
    }

    @Override
    public final void onClick(View view) {
        if (this.info != null) {
            // The checks run in this order because only dialog buttons have info set and only
            // icon-pack rows have row set; only the info-button form reaches showInfoDialog.
            ViewHelpers.press(view).postDelayed(new ActionTask(this, this.position), 150L);
        } else if (this.row != null) {
            ViewHelpers.press(view).postDelayed(new DispatchTask(this, 11), 150L);
        } else {
            showInfoDialog();
        }
    }

    // Label, package, version and install date of the app, with lock and reload buttons.
    private void showInfoDialog() {
        FragmentActivity activity = (FragmentActivity) this.host;
        // The popup closes first, so the dialog is not covered by it.
        ShortcutPopupHelper.dismissPopup();
        Dialog infoDialog = new Dialog(activity);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is 5% and the corner radius 4% of width, in integer math: a width of 1080 gives
        // padding 54 and radius 43.
        int padding = this.width * 5 / 100;
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(LauncherUtils.createCardBackground(activity, this.width * 4 / 100, true));
        PackageManager pm = activity.getPackageManager();
        // Both texts start as the package name, so a package that cannot be found still gets a
        // dialog.
        String label = this.packageName;
        String details = this.packageName;
        try {
            label = pm.getApplicationLabel(pm.getApplicationInfo(this.packageName, 0)).toString();
            PackageInfo packageInfo = pm.getPackageInfo(this.packageName, 0);
            details = this.packageName + "\n" + packageInfo.versionName + "\n"
                    + DateFormat.getDateInstance().format(new Date(packageInfo.firstInstallTime));
        } catch (PackageManager.NameNotFoundException e) {
            // When the label lookup fails, both defaults stay; when only getPackageInfo fails, the
            // real label is kept and the details stay the bare package name.
            e.printStackTrace();
        }
        layout.addView(infoText(activity, label, 20));
        layout.addView(infoText(activity, details, 14));
        TextView lockButton = infoText(activity, "Lock app", 16);
        lockButton.setGravity(Gravity.CENTER);
        lockButton.setPadding(padding, padding / 2, padding, padding / 2);
        lockButton.setBackground(LauncherUtils.getPrimaryButtonBackground(activity));
        // Each button gets its own listener carrying this listener and the dialog, with 17 for
        // lock and 16 for reload.
        lockButton.setOnClickListener(new AppInfoClickListener(this, infoDialog, 17));
        layout.addView(lockButton);
        TextView reloadButton = infoText(activity, "Reload recents", 16);
        reloadButton.setGravity(Gravity.CENTER);
        reloadButton.setPadding(padding, padding / 2, padding, padding / 2);
        reloadButton.setBackground(LauncherUtils.getPrimaryButtonBackground(activity));
        reloadButton.setOnClickListener(new AppInfoClickListener(this, infoDialog, 16));
        // Only the reload button gets explicit layout params, so that its top margin of half the
        // padding separates it from the lock button.
        LinearLayout.LayoutParams reloadParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        reloadParams.topMargin = padding / 2;
        layout.addView(reloadButton, reloadParams);
        infoDialog.setContentView(layout);
        if (infoDialog.getWindow() != null) {
            // The window's own background is made transparent so only the rounded card drawable
            // shows.
            infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        infoDialog.show();
    }

    /**
     * With one argument, setTextSize takes scaled pixels, so sizeSp follows the user's font scale.
     */
    private static TextView infoText(FragmentActivity activity, String text, int sizeSp) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(sizeSp);
        textView.setTextColor(LauncherUtils.getTextColor(activity));
        textView.setTypeface(LauncherUtils.getAppTypeface(activity));
        return textView;
    }
}
