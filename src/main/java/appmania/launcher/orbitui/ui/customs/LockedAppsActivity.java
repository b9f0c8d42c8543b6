/*
 * Shows the packages from LauncherUtils.getLockedApps as rows in a scrolling list. Each row has
 * the app's icon and label and an "Unlock" text aligned to the end. refresh clears and rebuilds
 * every row from the stored list and toggles the empty message, so it can run any number of times.
 * Each unlock listener receives the same list instance, its row's index and the row view.
 */
package appmania.launcher.orbitui.ui.customs;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.actions.LauncherUtils;
import app.actions.ListItemClickListener;
import app.ui.misc.ClickHandler;

import java.util.ArrayList;

/**
 * The locked apps: "Unlock" takes an app off the APP_LOCKER list (ListItemClickListener mode 1),
 * and the list is built again once the row has slid out.
 */
public class LockedAppsActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate, typed as this class so that holders of it can reach refresh.
     */
    public LockedAppsActivity thisActivity;
    public int screenWidth;
    public LinearLayout listLayout;
    /**
     * Shown only while the locked list is empty; refresh makes that choice.
     */
    public TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int padding = screenWidth * 4 / 100;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(padding, padding, padding, padding);
        page.setBackgroundColor(LauncherUtils.getColor1(this));
        TextView title = new TextView(this);
        title.setText("Locked apps");
        title.setTextSize(24.0f);
        title.setTypeface(LauncherUtils.getAppTypeface(this));
        title.setTextColor(LauncherUtils.getTextColor(this));
        title.setOnClickListener(new ClickHandler(this, 11));
        page.addView(title);
        emptyText = new TextView(this);
        emptyText.setText("No locked apps");
        emptyText.setTextColor(LauncherUtils.getTextColor(this));
        page.addView(emptyText);
        ScrollView scrollView = new ScrollView(this);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        // Height 0 with weight 1 gives the scroll view all the height left under the title and the
        // empty message.
        page.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(page);
        // Runs last because refresh needs both listLayout and emptyText to exist.
        refresh();
    }

    /** Builds one row for each locked package. */
    public final void refresh() {
        // Clearing first means a rebuild never duplicates rows.
        listLayout.removeAllViews();
        ArrayList<String> locked = LauncherUtils.getLockedApps(this);
        PackageManager pm = getPackageManager();
        // Index i refers to this snapshot of the list; after a change, a rebuild hands out new
        // indexes.
        for (int i = 0; i < locked.size(); i++) {
            String packageName = locked.get(i);
            RelativeLayout row = new RelativeLayout(this);
            int padding = screenWidth * 3 / 100;
            row.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(this);
            // A generated id is needed because the label is placed END_OF the icon, and
            // RelativeLayout rules refer to views by id.
            icon.setId(View.generateViewId());
            // On a 1080 px screen the icon is 108 px square and the row padding is 32 px.
            int size = screenWidth * 10 / 100;
            row.addView(icon, new RelativeLayout.LayoutParams(size, size));
            TextView label = new TextView(this);
            label.setTypeface(LauncherUtils.getAppTypeface(this));
            label.setTextColor(LauncherUtils.getTextColor(this));
            try {
                icon.setImageDrawable(pm.getApplicationIcon(packageName));
                label.setText(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
            } catch (PackageManager.NameNotFoundException e) {
                label.setText(packageName);
            }
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            labelParams.addRule(RelativeLayout.END_OF, icon.getId());
            labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            labelParams.setMarginStart(padding);
            row.addView(label, labelParams);
            TextView unlock = new TextView(this);
            unlock.setText("Unlock");
            unlock.setTextColor(LauncherUtils.getColor3(this));
            RelativeLayout.LayoutParams unlockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            unlockParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            unlockParams.addRule(RelativeLayout.CENTER_VERTICAL);
            row.addView(unlock, unlockParams);
            unlock.setOnClickListener(new ListItemClickListener(this, locked, i, row, 1));
            listLayout.addView(row);
        }
        // With an empty list no rows are added and only this message shows.
        emptyText.setVisibility(locked.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
