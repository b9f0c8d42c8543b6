/*
 * Builds the picker screen in code: a row of three text buttons over a four-column grid whose
 * items come from one of two fixed string tables. The static pickerMode outlives the activity, so
 * onCreate reopens on the set shown last. applySelection is the single place that rewrites the
 * adapter's list and refreshes the grid. The bar buttons pass kinds 0, 2 and 1 to
 * IconPickerClickListener, which decides what each press does.
 */
package appmania.launcher.orbitui.ui.homefrags;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.actions.ContentAdapter;
import app.actions.LauncherUtils;
import app.home.IconPickerClickListener;
import fragments.IconItem;

/**
 * Icon font picker for a shortcut-bar slot: a grid of Font Awesome glyphs, solid icons or brand
 * icons (applySelection), under a bar with a close button and the two sets. Each item keeps the
 * set as packageName and the glyph's hex code as drawableName; a tap returns it to the caller.
 */
public class IconPickerActivity extends AppCompatActivity {
    /** The set on show: 0 solid icons, 1 brand icons. */
    public static int pickerMode;

    /**
     * Each entry is a label, a colon and a glyph code. applySelection splits at the first colon,
     * so a label must not contain one.
     */
    public static final String[] SOLID_ICONS = {"Phone:f095", "Camera:f030", "Globe:f0ac", "Message:f075",
            "Mail:f0e0", "Music:f001", "Location:f3c5", "Calendar:f133", "Settings:f013", "Heart:f004",
            "Star:f005", "Home:f015", "Search:f002", "Image:f03e", "Video:f03d", "Shop:f07a", "Clock:f017",
            "Bell:f0f3", "Person:f007", "Book:f02d"};
    public static final String[] BRAND_ICONS = {"WhatsApp:f232", "Instagram:f16d", "Facebook:f09a",
            "YouTube:f167", "Spotify:f1bc", "Google:f1a0", "Twitter:f099", "Telegram:f2c6", "Snapchat:f2ab",
            "TikTok:e07b", "GitHub:f09b", "Amazon:f270"};

    public ContentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Padding is three percent of the screen width; for example, 1080 px gives 32 px after
        // integer division.
        int padding = getResources().getDisplayMetrics().widthPixels * 3 / 100;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(LauncherUtils.getColor1(this));
        LinearLayout bar = new LinearLayout(this);
        bar.addView(createBarButton("Close", padding, new IconPickerClickListener(this, 0)));
        bar.addView(createBarButton("Icons", padding, new IconPickerClickListener(this, 2)));
        bar.addView(createBarButton("Brands", padding, new IconPickerClickListener(this, 1)));
        page.addView(bar);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ContentAdapter(this);
        grid.setAdapter(adapter);
        // MATCH_PARENT height lets the grid take the rest of the page below the bar.
        page.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(page);
        // Must come after the adapter is created, because applySelection writes straight into
        // adapter.items.
        applySelection(pickerMode == 1);
    }

    public final TextView createBarButton(String text, int padding, IconPickerClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTypeface(LauncherUtils.getAppTypeface(this));
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        return button;
    }

    /** Shows the brand icons when brands is set, else the solid icons. */
    public final void applySelection(boolean brands) {
        pickerMode = brands ? 1 : 0;
        // The adapter's list is edited in place rather than replaced. The adapter keeps the same
        // list object and only needs notifyDataSetChanged.
        ArrayList items = (ArrayList) adapter.items;
        items.clear();
        for (String icon : brands ? BRAND_ICONS : SOLID_ICONS) {
            IconItem item = new IconItem();
            // For "Phone:f095" the label is "Phone" and drawableName is "f095".
            item.label = icon.substring(0, icon.indexOf(':'));
            item.packageName = brands ? "brands" : "solid";
            item.drawableName = icon.substring(icon.indexOf(':') + 1);
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }
}
