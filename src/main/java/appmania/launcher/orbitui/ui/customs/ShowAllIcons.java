/*
 * Two static fields are the input. The caller sets iconPackName, and possibly selectedSource,
 * before starting this activity, and EditIconActivity.selectedName names the app that every entry
 * is built for. onCreate parses the pack's XML resource once, on the main thread, into
 * IconResource entries and hands them to MultiTypeAdapter in a four-column grid that fills the
 * screen. Failures inside loadIcons are printed and leave the list as far as it got, so a broken
 * or missing pack shows an empty or partial grid.
 */
package appmania.launcher.orbitui.ui.customs;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.MultiTypeAdapter;

import app.actions.LauncherUtils;
import app.orbit.popup.IconResource;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Every icon of the icon pack iconPackName, in a grid (MultiTypeAdapter type 4). A tap gives the
 * icon to the app chosen in EditIconActivity (IconActionListener kind 1). The icons are the
 * drawables that the pack lists in its res/xml/drawable.xml, or in appfilter.xml without one.
 */
public class ShowAllIcons extends AppCompatActivity {

    public static String iconPackName;
    public static String selectedSource;

    public int screenWidth;
    public boolean canApply;
    public ProgressBar progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // selectedSource falls back to the pack name only when it is null; a value left from an
        // earlier launch is kept.
        if (selectedSource == null) {
            selectedSource = iconPackName;
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(LauncherUtils.getColor1(this));
        progressView = new ProgressBar(this);
        progressView.setVisibility(View.GONE);
        page.addView(progressView);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        grid.setAdapter(new MultiTypeAdapter(this, this, loadIcons(), 4));
        page.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(page);
        canApply = true;
    }

    private ArrayList loadIcons() {
        ArrayList icons = new ArrayList();
        try {
            Resources resources = getPackageManager().getResourcesForApplication(iconPackName);
            // Resources are found by name and type, so res/xml/drawable.xml is "drawable" of type
            // "xml". A result of 0 means the pack lacks that file.
            int xmlId = resources.getIdentifier("drawable", "xml", iconPackName);
            if (xmlId == 0) {
                xmlId = resources.getIdentifier("appfilter", "xml", iconPackName);
            }
            // With neither file the grid stays empty.
            if (xmlId == 0) {
                return icons;
            }
            XmlResourceParser parser = resources.getXml(xmlId);
            // Only <item> start tags count. Items without a drawable attribute, or naming a
            // drawable the pack lacks (id 0), are skipped. Repeated names are kept as separate
            // entries.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
                    continue;
                }
                String name = parser.getAttributeValue(null, "drawable");
                int id = name == null ? 0 : resources.getIdentifier(name, "drawable", iconPackName);
                if (id != 0) {
                    icons.add(new IconResource(iconPackName, EditIconActivity.selectedName, id));
                }
            }
            parser.close();
        } catch (PackageManager.NameNotFoundException | org.xmlpull.v1.XmlPullParserException | java.io.IOException e) {
            e.printStackTrace();
        }
        return icons;
    }
}
