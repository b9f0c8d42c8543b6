/*
 * Lists the hidden packages as rows built in code, each with an icon, a label and an Unhide
 * action. An empty-state text shows when no packages remain. onCreate lays out the page, and
 * reloadApps rebuilds every row from LauncherUtils' list each time it is called. Each Unhide hands
 * ListItemClickListener the list, its row index and its row view. onPause acts only while
 * hiddenAppsChanged is true: it clears the flag and asks home, drawer and search to reload.
 */
package appmania.launcher.orbitui.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.actions.ActionClickListener;
import app.actions.LauncherUtils;
import app.actions.ListItemClickListener;
import app.ui.misc.ClickHandler;

import java.util.ArrayList;

/**
 * The hidden apps: a tap on a row launches the app, "Unhide" takes it off the list
 * (ListItemClickListener mode 0). Home and drawer reload when the list changed.
 */
public class HiddenAppsActivity extends AppCompatActivity {

    public HiddenAppsActivity thisActivity;
    public int screenWidth;
    public boolean hiddenAppsChanged;
    public LinearLayout listLayout;
    public TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Sizes are shares of the screen width. On a 1080 px screen the page padding is 1080*4/100
        // = 43 px.
        int padding = screenWidth * 4 / 100;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(padding, padding, padding, padding);
        page.setBackgroundColor(LauncherUtils.getColor1(this));
        TextView title = new TextView(this);
        title.setText("Hidden apps");
        title.setTextSize(24.0f);
        title.setTypeface(LauncherUtils.getAppTypeface(this));
        title.setTextColor(LauncherUtils.getTextColor(this));
        title.setOnClickListener(new ClickHandler(this, 7));
        page.addView(title);
        emptyText = new TextView(this);
        emptyText.setText("No hidden apps");
        emptyText.setTextColor(LauncherUtils.getTextColor(this));
        page.addView(emptyText);
        ScrollView scrollView = new ScrollView(this);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        // A zero height with weight 1 lets the scroll area take all the space left below the title
        // and the empty text.
        page.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(page);
        reloadApps();
    }

    /** Builds one row for each hidden package that is still installed. */
    public final void reloadApps() {
        // Rows are rebuilt from scratch, so calling this again after a change never leaves
        // duplicate rows.
        listLayout.removeAllViews();
        ArrayList<String> hidden = LauncherUtils.getHiddenApps(this);
        // Packages uninstalled after being hidden get no row and don't count against the empty
        // state.
        hidden.removeIf(packageName -> !LauncherUtils.isAppInstalled(this, packageName));
        PackageManager pm = getPackageManager();
        // Index i is a position in the filtered list, which is the same list handed to each Unhide
        // listener.
        for (int i = 0; i < hidden.size(); i++) {
            String packageName = hidden.get(i);
            RelativeLayout row = new RelativeLayout(this);
            // On a 1080 px screen the row padding is 32 px and the icon is 108 px square.
            int padding = screenWidth * 3 / 100;
            row.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(this);
            // The generated id gives the label's END_OF rule something to refer to.
            icon.setId(View.generateViewId());
            int size = screenWidth * 10 / 100;
            row.addView(icon, new RelativeLayout.LayoutParams(size, size));
            TextView label = new TextView(this);
            label.setTypeface(LauncherUtils.getAppTypeface(this));
            label.setTextColor(LauncherUtils.getTextColor(this));
            // Both lookups throw if the package vanished after the filter. The row then shows the
            // raw package name with no icon.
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
            TextView unhide = new TextView(this);
            unhide.setText("Unhide");
            unhide.setTextColor(LauncherUtils.getColor3(this));
            RelativeLayout.LayoutParams unhideParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            unhideParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            unhideParams.addRule(RelativeLayout.CENTER_VERTICAL);
            row.addView(unhide, unhideParams);
            row.setOnClickListener(new ActionClickListener(packageName, 2, this));
            // Each Unhide holds the shared list, its own index and its row, so an index stays
            // meaningful only while the rows match the list. reloadApps rebuilds both together.
            unhide.setOnClickListener(new ListItemClickListener(this, hidden, i, row, 0));
            listLayout.addView(row);
        }
        // The empty text is shown exactly when the filtered list has no entries.
        emptyText.setVisibility(hidden.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared before the refreshes, so a later pause reloads again only after a
        // new change.
        if (hiddenAppsChanged) {
            hiddenAppsChanged = false;
            helpers.LauncherRefresh.reloadHomeIcons(this);
            helpers.LauncherRefresh.rearrangeAppList(this);
            helpers.LauncherRefresh.updateSearch(this);
        }
    }
}
