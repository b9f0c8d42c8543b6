/*
 * Shows the apps in apps as square cells and binds a ClickAction to each cell, so a tap comes back
 * through this adapter with the picked package, class and user. getSections scans the labels for
 * first letters and records where each letter first appears. getPositionForSection then reads that
 * record to jump the fast scroll bar.
 */
package app.orbit.popup;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.actions.AppInfo;
import app.actions.LauncherUtils;
import prefs.ListPreferences;

/**
 * Grid of the installed apps for choosing what a home slot shows. position is the slot being
 * changed; a tap writes the app there (ClickAction kind 1). The letter sections drive the fast
 * scroll bar.
 */
public final class AppGridAdapter extends RecyclerView.Adapter<AppGridHolder> implements SectionIndexer {
    /**
     * Raw list; every element is cast to AppInfo when bound or scanned.
     */
    public ArrayList apps;
    public FragmentActivity host;
    public int position;
    public ListPreferences preferences;
    public Typeface typeface;
    // Columns of the picker grid.
    public int spanCount = 4;
    /**
     * One start index per section, in the same order as the array getSections returns.
     */
    public ArrayList<Integer> sectionPositions = new ArrayList<>();

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public AppGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // On a 1080 px wide screen with 4 columns a cell is 270 by 270 and the icon 1080 * 60 /
        // 100 / 4 = 162 px; multiplying before dividing keeps integer rounding small.
        int screenWidth = host.getResources().getDisplayMetrics().widthPixels;
        LinearLayout cell = new LinearLayout(host);
        // A cell is a column wide and as tall, the icon 60 % of that.
        cell.setLayoutParams(new RecyclerView.LayoutParams(screenWidth / spanCount, screenWidth / spanCount));
        AppGridHolder holder = new AppGridHolder(cell, screenWidth * 60 / 100 / spanCount);
        LauncherUtils.applyAdaptiveShape(host, holder.icon);
        return holder;
    }

    @Override
    public void onBindViewHolder(AppGridHolder holder, int index) {
        AppInfo app = (AppInfo) apps.get(index);
        holder.icon.setImageDrawable(app.icon);
        holder.label.setText(app.label);
        holder.label.setTypeface(typeface);
        // Reset on every bind, so a recycled cell starts with no background colour.
        holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        // A new ClickAction per bind carries this cell's app, so a recycled holder never taps
        // through to the app it showed before.
        holder.itemView.setOnClickListener(new ClickAction(this, holder, app.packageName, app.className, app.user));
    }

    @Override
    public Object[] getSections() {
        ArrayList<String> sections = new ArrayList<>();
        // Rebuilt on every call, so getPositionForSection answers only for the sections of the
        // latest getSections call.
        sectionPositions = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            String label = ((AppInfo) apps.get(i)).label;
            // For labels "apple", "Bing", "avocado" this gives sections A and B at positions 0 and
            // 1; the second A is skipped, and empty labels never start a section.
            String section = label.isEmpty() ? "" : label.substring(0, 1).toUpperCase();
            if (!section.isEmpty() && !sections.contains(section)) {
                sections.add(section);
                sectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex must be below the length of the last returned section array, otherwise get
        // throws IndexOutOfBoundsException.
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
