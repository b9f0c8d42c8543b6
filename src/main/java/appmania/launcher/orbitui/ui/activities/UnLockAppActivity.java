package appmania.launcher.orbitui.ui.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.actions.LauncherUtils;
import helpers.AppLauncher;

import java.util.ArrayList;

import prefs.ListPreferences;

/**
 * Asks whether the locked app of the extra "package_name" should be unlocked; "Unlock" takes it
 * off the APP_LOCKER list, "Cancel" leaves it locked. Opened for a launch (AppLauncher,
 * with "class_name"), the app starts once unlocked.
 */
public class UnLockAppActivity extends AppCompatActivity {

    public String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = getIntent().getStringExtra("package_name");
        int width = getResources().getDisplayMetrics().widthPixels;
        int padding = width * 5 / 100;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setPadding(padding, padding, padding, padding);
        page.setBackgroundColor(LauncherUtils.getColor1(this));
        ImageView icon = new ImageView(this);
        TextView message = new TextView(this);
        message.setTypeface(LauncherUtils.getAppTypeface(this));
        message.setTextColor(LauncherUtils.getTextColor(this));
        message.setGravity(Gravity.CENTER);
        String label = packageName;
        try {
            PackageManager pm = getPackageManager();
            icon.setImageDrawable(pm.getApplicationIcon(packageName));
            label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        message.setText(label + " is locked");
        page.addView(icon, new LinearLayout.LayoutParams(width * 20 / 100, width * 20 / 100));
        page.addView(message);
        TextView unlock = new TextView(this);
        unlock.setText("Unlock");
        unlock.setGravity(Gravity.CENTER);
        unlock.setTextColor(LauncherUtils.getTextColor(this));
        unlock.setPadding(padding, padding / 2, padding, padding / 2);
        unlock.setBackground(LauncherUtils.getPrimaryButtonBackground(this));
        unlock.setOnClickListener(this::unlock);
        page.addView(unlock);
        TextView cancel = new TextView(this);
        cancel.setText("Cancel");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(LauncherUtils.getTextColor(this));
        cancel.setPadding(padding, padding / 2, padding, padding / 2);
        cancel.setOnClickListener(v -> finish());
        page.addView(cancel);
        setContentView(page);
    }

    private void unlock(View view) {
        ListPreferences listPreferences = new ListPreferences(this, 18);
        ArrayList list = listPreferences.getList("APP_LOCKER");
        list.remove(packageName);
        listPreferences.putList("APP_LOCKER", list);
        Toast.makeText(this, "App Unlocked", Toast.LENGTH_SHORT).show();
        if (getIntent().getStringExtra("class_name") != null) {
            AppLauncher.launch(this, packageName, getIntent().getStringExtra("class_name"), getIntent().getParcelableExtra("user"), view);
        }
        finish();
    }
}
