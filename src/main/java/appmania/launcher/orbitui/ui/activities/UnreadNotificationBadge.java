package appmania.launcher.orbitui.ui.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.actions.ActionClickListener;
import app.actions.LauncherUtils;
import app.actions.SwitchChangeListener;

/**
 * Unread notification badges on the icons: the switch turns them on or off (SwitchChangeListener
 * kind 1). Badges need notification access; without it a dialog sends the user to the system
 * screen that grants it (ActionClickListener mode 4). The badge size is a premium choice
 * (ActionClickListener mode 5).
 */
public class UnreadNotificationBadge extends AppCompatActivity {

    public UnreadNotificationBadge context;
    public boolean notificationSettingsOpened;
    public Switch badgeSwitch;
    public LinearLayout sizeRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        int padding = getResources().getDisplayMetrics().widthPixels * 4 / 100;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(padding, padding, padding, padding);
        page.setBackgroundColor(LauncherUtils.getColor1(this));
        badgeSwitch = new Switch(this);
        badgeSwitch.setText("Notification badges");
        badgeSwitch.setTypeface(LauncherUtils.getAppTypeface(this));
        badgeSwitch.setTextColor(LauncherUtils.getTextColor(this));
        badgeSwitch.setChecked("on".equalsIgnoreCase(LauncherUtils.getNotificationMode(this)));
        badgeSwitch.setOnCheckedChangeListener(new SwitchChangeListener(this, 1));
        badgeSwitch.setOnClickListener(view -> {
            if (badgeSwitch.isChecked() && !hasNotificationAccess()) {
                showAccessDialog();
            }
        });
        page.addView(badgeSwitch);
        // Badge sides of 2, 3 and 4 percent of the screen width; the saved one is shown in full.
        TextView sizeTitle = new TextView(this);
        sizeTitle.setText("Badge size");
        sizeTitle.setTextColor(LauncherUtils.getTextColor(this));
        page.addView(sizeTitle);
        sizeRow = new LinearLayout(this);
        String[] sizeNames = {"Small", "Medium", "Large"};
        for (int i = 0; i < sizeNames.length; i++) {
            TextView size = new TextView(this);
            size.setText(sizeNames[i]);
            size.setTypeface(LauncherUtils.getAppTypeface(this));
            size.setTextColor(LauncherUtils.getTextColor(this));
            size.setPadding(padding, padding, padding, padding);
            size.setOnClickListener(new ActionClickListener(i + 2, 5, this));
            sizeRow.addView(size);
        }
        page.addView(sizeRow);
        showBadgeSize();
        setContentView(page);
        if (badgeSwitch.isChecked() && !hasNotificationAccess()) {
            showAccessDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the access screen: badges stay on only if access was granted.
        if (notificationSettingsOpened) {
            notificationSettingsOpened = false;
            badgeSwitch.setChecked(hasNotificationAccess());
        }
    }

    public void showBadgeSize() {
        for (int i = 0; i < sizeRow.getChildCount(); i++) {
            sizeRow.getChildAt(i).setAlpha(LauncherUtils.getNotificationSize(this) == i + 2 ? 1.0f : 0.5f);
        }
    }

    private boolean hasNotificationAccess() {
        String listeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(getPackageName());
    }

    private void showAccessDialog() {
        Dialog dialog = new Dialog(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDisplayMetrics().widthPixels * 5 / 100;
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(LauncherUtils.createCardBackground(this, 0, false));
        TextView message = new TextView(this);
        message.setText("Badges need notification access.");
        layout.addView(message);
        TextView allow = new TextView(this);
        allow.setText("Allow");
        allow.setPadding(padding, padding / 2, padding, padding / 2);
        allow.setBackground(LauncherUtils.getPrimaryButtonBackground(this));
        allow.setOnClickListener(new ActionClickListener(dialog, 4, this));
        layout.addView(allow);
        dialog.setContentView(layout);
        dialog.show();
    }
}
