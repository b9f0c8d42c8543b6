/*
 * Reads the target app from the intent, then asks the package manager for every activity answering
 * "org.adw.launcher.THEMES" and treats each one's package as an icon pack. For each pack it loads
 * the mapping through IconPackResolver and looks up the drawable mapped to packagename/launchname.
 * If the pack really has that drawable, it records an IconResource and the drawable at the same
 * list position. Each pack also gets a label row whose tap stores the pack in ShowAllIcons' static
 * fields before starting it. The grid is inserted above those rows after the loop, and canApply is
 * set last.
 */
package appmania.launcher.orbitui.ui.customs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adapters.MultiTypeAdapter;
import app.actions.LauncherUtils;
import app.orbit.popup.IconResource;
import app.orbit.popup.IconPackResolver;

/**
 * Custom icon for one home app (extras appname, packagename, launchname and compareString, the
 * app's "ComponentInfo{package/class}"): a grid of the icons that the installed icon packs have
 * for it (MultiTypeAdapter type 3, a tap applies one), and one row per pack that opens all of its
 * icons in ShowAllIcons.
 */
public class EditIconActivity extends AppCompatActivity {
    /** The component the chosen icon is stored for. */
    public static String selectedName;

    public int screenWidth;
    /**
     * Set to true only at the end of onCreate, after the grid is in place.
     */
    public boolean canApply;
    public ProgressBar progressView;
    /**
     * Parallel to the local icons list: entry i here is the IconResource for drawable i there,
     * because both are added together and only when the id is found.
     */
    public final ArrayList iconItems = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        String packageName = getIntent().getStringExtra("packagename");
        String launchName = getIntent().getStringExtra("launchname");
        // Kept static because ShowAllIcons builds its IconResource entries with it. Every icon
        // offered here carries this same compareString.
        selectedName = getIntent().getStringExtra("compareString");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(LauncherUtils.getColor1(this));
        int padding = screenWidth * 3 / 100;
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("appname"));
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setTypeface(LauncherUtils.getAppTypeface(this));
        title.setPadding(padding, padding, padding, padding);
        page.addView(title);
        progressView = new ProgressBar(this);
        progressView.setVisibility(View.GONE);
        page.addView(progressView);
        PackageManager pm = getPackageManager();
        ArrayList icons = new ArrayList();
        // With no installed pack there are no rows and the grid is empty.
        for (ResolveInfo pack : pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0)) {
            String iconPack = pack.activityInfo.packageName;
            IconPackResolver.load(this, iconPack);
            // The key has the form package/launch activity, for example
            // com.example/com.example.Main. A pack with no mapping for this app yields null and
            // adds no icon.
            String drawableName = IconPackResolver.cache.get(packageName + "/" + launchName);
            try {
                Resources resources = pm.getResourcesForApplication(iconPack);
                // getIdentifier returns 0 when the pack has no drawable of that name, and that
                // case is skipped the same way as a missing mapping.
                int id = drawableName == null ? 0 : resources.getIdentifier(drawableName, "drawable", iconPack);
                if (id != 0) {
                    iconItems.add(new IconResource(iconPack, selectedName, id));
                    icons.add(resources.getDrawable(id, null));
                }
            } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                e.printStackTrace();
            }
            TextView allIcons = new TextView(this);
            allIcons.setText(pack.loadLabel(pm));
            allIcons.setTextColor(Color.WHITE);
            allIcons.setTypeface(LauncherUtils.getAppTypeface(this));
            allIcons.setPadding(padding, padding, padding, padding);
            allIcons.setOnClickListener(view -> {
                // iconPack is captured per loop iteration, so each row opens its own pack.
                ShowAllIcons.iconPackName = iconPack;
                ShowAllIcons.selectedSource = iconPack;
                startActivity(new Intent(this, ShowAllIcons.class));
            });
            page.addView(allIcons);
        }
        // The resolver's map now holds the last pack read; the current pack is read again on its
        // next use.
        IconPackResolver.loaded = false;
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        grid.setAdapter(new MultiTypeAdapter(this, this, icons, 3));
        // Index 2 puts the grid right after the title and progress bar, above the pack rows added
        // in the loop.
        page.addView(grid, 2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(page);
        canApply = true;
    }
}
