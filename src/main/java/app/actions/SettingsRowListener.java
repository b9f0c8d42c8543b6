/*
 * Routes a click on a settings row to one action, chosen by the kind fixed at construction. Kinds
 * 0, 1, 4 and anything above 5 pass the view through ViewHelpers.press and post a task on what it
 * returns. Kind 2 restarts the app through a short alarm, 3 asks for contacts permission and 5
 * opens the bottom widget type dialog. The listener holds only the page and the kind, so each row
 * gets its own instance.
 */
package app.actions;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.ui.misc.SettingsDialog;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.SettingsPage;

import androidx.core.app.ActivityCompat;

import helpers.ViewHelpers;

import dispatch.DispatchTask;

/**
 * One click listener shared by several settings rows. kind picks the action, and any kind above 5
 * falls to the default branch.
 */
public final class SettingsRowListener implements View.OnClickListener {

    public final SettingsPage page;
    public final int kind;

    public SettingsRowListener(SettingsPage settingsPage, int kind) {
        this.kind = kind;
        this.page = settingsPage;
    }

    @Override
    public final void onClick(View view) {
        // Every branch reads this one page. Some use the page itself as the Context, others its
        // activity field.
        SettingsPage settingsPage = this.page;
        switch (this.kind) {
            case 0:
                // Cases 0, 1, 4 and the default do not act at once. Their task runs 150 ms after
                // the click.
                ViewHelpers.press(view).postDelayed(new DeferredAction(this, 9, view), 150);
                return;
            case 1:
                ViewHelpers.press(view).postDelayed(new DispatchTask(this, 28), 150);
                return;
            case 2:
                // Schedules a relaunch of MainActivity, then ends the process.
                if (Build.VERSION.SDK_INT >= 31) {
                    try {
                        // This branch uses the page itself as the Context for the intent, the
                        // PendingIntent and the alarm service. The older-SDK branch uses
                        // settingsPage.activity instead.
                        Intent intent = new Intent(settingsPage, MainActivity.class);
                        // API 31 and later reject a PendingIntent without a mutability flag, which
                        // is why this branch is split by SDK level.
                        PendingIntent restartIntent = PendingIntent.getActivity(settingsPage, 123456, intent, PendingIntent.FLAG_IMMUTABLE);
                        ((AlarmManager) settingsPage.getSystemService(Context.ALARM_SERVICE))
                                .set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
                        // The alarm uses wall-clock time (RTC) and fires 100 ms after it
                        // is set. The process exits right after scheduling it. If anything throws,
                        // only the trace is printed and the app keeps running.
                        System.exit(0);
                        // Control does not come back from a successful exit. The return only keeps
                        // case 2 from falling through into case 3.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    try {
                        Intent intent = new Intent(settingsPage.activity, MainActivity.class);
                        // FLAG_UPDATE_CURRENT is enough below API 31. Both branches use request
                        // code 123456 for the same intent.
                        PendingIntent restartIntent = PendingIntent.getActivity(settingsPage.activity, 123456, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        ((AlarmManager) settingsPage.activity.getSystemService(Context.ALARM_SERVICE))
                                .set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
                        System.exit(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            case 3:
                // Request code 112 lets the page's permission-result callback tell this request
                // apart. The user's answer arrives later through that callback, not here.
                ActivityCompat.requestPermissions(settingsPage, new String[]{"android.permission.READ_CONTACTS"}, 112);
                return;
            case 4:
                // Case 4 and the default both post an ActionTask bound to this listener, and
                // differ only in the number 1 or 2.
                ViewHelpers.press(view).postDelayed(new ActionTask(this, 1), 150);
                return;
            case 5:
                // The dialog is shown before its views are styled. This works because the content
                // view is already set and the lookups go through the inflated view.
                SettingsDialog dialog = new SettingsDialog(settingsPage.activity);
                // Inflating with a null parent means the layout parameters of the layout's root
                // are not applied until setContentView places it.
                View inflate = settingsPage.getLayoutInflater().inflate(R.layout.dialog_bottom_widget, null);
                dialog.setContentView(inflate);
                dialog.show();
                LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.dialogLayout);
                // The card background is built with 0 and false here, while the weather sheet in
                // DashboardClickListener uses 10 and true.
                linearLayout.setBackground(LauncherUtils.createCardBackground(settingsPage.activity, 0, false));
                ((TextView) inflate.findViewById(R.id.textView3)).setTypeface(settingsPage.typeface);
                RadioGroup radioGroup = (RadioGroup) inflate.findViewById(R.id.radioGroup);
                RadioButton radioButton = (RadioButton) inflate.findViewById(R.id.radioButton102);
                RadioButton radioButton2 = (RadioButton) inflate.findViewById(R.id.radioButton101);
                radioButton.setTypeface(settingsPage.typeface);
                radioButton2.setTypeface(settingsPage.typeface);
                // -1 means no type was ever saved. With neither key stored, the boolean defaults
                // to true, so widgetType is 2 and radioButton101 starts checked. Any saved value
                // other than 2 checks radioButton102.
                int savedType = MainActivity.getPrefs(settingsPage.activity).getInt("bottom_widget_type", -1);
                // Without a saved type, fall back to the older boolean preference.
                int widgetType = savedType == -1 ? MainActivity.getPrefs(settingsPage.activity).getBoolean("use_bottom_widget_two", true) ? 2 :
                        1 : savedType;
                if (widgetType == 2) {
                    radioButton2.setChecked(true);
                } else {
                    radioButton.setChecked(true);
                }
                // The listener is attached after the starting check is set, so that initial check
                // does not fire it.
                radioGroup.setOnCheckedChangeListener(new BottomWidgetListener(settingsPage, dialog));
                return;
            default:
                ViewHelpers.press(view).postDelayed(new ActionTask(this, 2), 150);
                return;
        }
    }
}
