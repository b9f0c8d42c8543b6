/*
 * Handles checked-state changes for several settings switches and chooses the behavior from the
 * kind given to the constructor: 0 for contact search, 1 for recent-contact search, 2 for the
 * double-tap lock, and any other value for recent-app search. Each branch stores the new state
 * through LauncherUtils or the main preferences, then runs its follow-up. The double-tap branch
 * needs Android 9 or later, and when the accessibility service is off it opens a custom dialog.
 * That dialog's proceed button and dismiss listener receive the page, the check box and the
 * switch.
 */
package app.actions;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.orbit.popup.RecentFragment;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.SettingsPage;

import dispatch.DispatchTask;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsPage page;
    public final int kind;

    public SettingsToggleListener(SettingsPage settingsPage, int kind) {
        this.kind = kind;
        this.page = settingsPage;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        SettingsPage settingsPage = this.page;
        switch (this.kind) {
            case 0:
                if (checked) {
                    LauncherUtils.setContactSearch(settingsPage.activity, true);
                } else {
                    LauncherUtils.setContactSearch(settingsPage.activity, false);
                }
                // The follow-up DispatchTask (code 29) runs one second later on the looper of the
                // thread that built the Handler, which for a checked-change callback is the UI
                // thread.
                new Handler().postDelayed(new DispatchTask(this, 29), 1000);
                return;
            case 1:
                if (checked) {
                    LauncherUtils.setContactRecentSearch(settingsPage.activity, true);
                } else {
                    LauncherUtils.setContactRecentSearch(settingsPage.activity, false);
                }
                // Runs whichever way the switch moved, after the setting is stored.
                RecentFragment.showRecentContacts(settingsPage.activity);
                return;
            case 2:
                if (checked) {
                    // API 28 is Android 9, matching the toast text below.
                    if (Build.VERSION.SDK_INT >= 28) {
                        // If the service is already enabled, no dialog appears and the preference
                        // is simply turned on.
                        if (!SettingsPage.isAccessibilityServiceEnabled(settingsPage.activity)) {
                            // Captured so the dismiss listener can reach the switch.
                            Switch doubleTapSwitch = settingsPage.doubleTapSwitch;
                            Dialog dialog = new Dialog(settingsPage.activity);
                            // The feature must be requested before setContentView, or the call
                            // throws.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_custom);
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // The transparent window lets the card background show. Width is
                                // 90% of the screen, so 1080 px gives 972. The height wraps the
                                // content.
                                dialog.getWindow().setLayout((int) (settingsPage.getResources()
                                        .getDisplayMetrics().widthPixels * 0.9d), ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            ConstraintLayout constraintLayout = (ConstraintLayout)
                                    dialog.findViewById(R.id.popup_root_layout);
                            TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
                            TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
                            CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.check_box);
                            Button cancel = (Button) dialog.findViewById(R.id.btn_ok);
                            Button proceed = (Button) dialog.findViewById(R.id.btn_cancel);
                            // The background receives 3% of the screen width by integer
                            // arithmetic, so 1080 px gives 32.
                            constraintLayout.setBackground(LauncherUtils.createCardBackground(settingsPage.activity,
                                    settingsPage.screenWidth * 3 / 100, true));
                            title.setTypeface(LauncherUtils.getAppTypeface(settingsPage.activity));
                            message.setTypeface(LauncherUtils.getAppTypeface(settingsPage.activity));
                            checkBox.setTypeface(LauncherUtils.getAppTypeface(settingsPage.activity));
                            cancel.setTypeface(LauncherUtils.getAppTypeface(settingsPage.activity));
                            proceed.setTypeface(LauncherUtils.getAppTypeface(settingsPage.activity));
                            cancel.setBackground(LauncherUtils.getSecondaryButtonBackground(settingsPage.activity));
                            proceed.setBackground(LauncherUtils.getPrimaryButtonBackground(settingsPage.activity));
                            checkBox.setOnCheckedChangeListener(new ScaleCheckListener(2));
                            cancel.setOnClickListener(new DialogDismissListener(dialog, 5));
                            proceed.setOnClickListener(new ClickActionListener(settingsPage, checkBox, dialog, 2));
                            // The dismiss listener fires however the dialog closes, whether by a
                            // button or by the back key.
                            dialog.setOnDismissListener(new DoubleTapDialogListener(settingsPage, doubleTapSwitch));
                            dialog.show();
                            // The preference is set to true as soon as the dialog appears, before
                            // either button is pressed.
                            MainActivity.getPrefs(settingsPage.activity).edit().putBoolean("double_tap_lock_enabled",
                                    true).apply();
                            return;
                        }
                        MainActivity.getPrefs(settingsPage.activity).edit().putBoolean("double_tap_lock_enabled",
                                true).apply();
                        return;
                    }

                    Toast.makeText(settingsPage.activity, "Android 9.0+ required", Toast.LENGTH_SHORT).show();
                    // Unchecking the switch here fires this listener again with checked false,
                    // which takes the else branch and stores false.
                    compoundButton.setChecked(false);
                    return;
                } else {
                    MainActivity.getPrefs(settingsPage.activity).edit().putBoolean("double_tap_lock_enabled",
                            false).apply();
                    return;
                }
            default:
                // Reached for every kind other than 0, 1 and 2.
                if (checked) {
                    LauncherUtils.setRecentAppSearch(settingsPage.activity, true);
                } else {
                    LauncherUtils.setRecentAppSearch(settingsPage.activity, false);
                }
                // Runs after the recent-app setting is stored, whichever way the switch moved.
                RecentFragment.showRecentApps(settingsPage.activity);
                return;
        }
    }
}
