/*
 * Shows the given apps as rows of title and icon for AppPickerActivity, and lets a fast scroller
 * jump by first letter. Each bind attaches a new AppClickListener with code 6 and the row's
 * AppInfo, so tap handling happens there. getSections rebuilds sectionPositions on every call, and
 * getPositionForSection reads that list, so they must be called in that order.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.homefrags.AppPickerActivity;

import app.actions.AppClickListener;
import app.actions.AppInfo;
import app.actions.LauncherUtils;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adapter for the picker list that also supplies letter sections for fast scrolling.
 */
public final class AppPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {
    /**
     * Null until getSections runs. After that, index i holds the first row of section i.
     */
    public ArrayList sectionPositions;
    public final AppPickerActivity activity;
    /**
     * The field is not final, so the list can be replaced. The count and the sections follow
     * whatever list is held when they are called.
     */
    public ArrayList apps;
    /**
     * activity and context both come from constructor arguments. Inflation and the typeface use
     * context, while the click listener receives the adapter itself.
     */
    public final AppPickerActivity context;

    public AppPickerAdapter(AppPickerActivity activity, AppPickerActivity context, ArrayList apps) {
        this.activity = activity;
        this.context = context;
        this.apps = apps;
    }

    @Override
    public final int getItemCount() {
        return this.apps.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppPickerViewHolder appViewHolder = (AppPickerViewHolder) holder;
        AppInfo appInfo = (AppInfo) this.apps.get(position);
        appViewHolder.title.setText(appInfo.label);
        appViewHolder.icon.setImageDrawable(appInfo.icon);
        appViewHolder.itemView.setOnClickListener(new AppClickListener(this, 6, appInfo));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated against the parent but not attached, so it takes layout params
        // suited to the RecyclerView.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.list_item_app, viewGroup, false);
        AppPickerViewHolder appViewHolder = new AppPickerViewHolder(inflate);
        appViewHolder.title = inflate.findViewById(R.id.tv_app_title);
        appViewHolder.icon = inflate.findViewById(R.id.iv_icon_icon);
        // The typeface is fetched once per holder creation, not on each bind.
        appViewHolder.title.setTypeface(LauncherUtils.getAppTypeface(this.context));
        return appViewHolder;
    }

    @Override // android.widget.SectionIndexer
    public final int getPositionForSection(int sectionIndex) {
        // sectionPositions is filled only by getSections, so that must have run first.
        return ((Integer) this.sectionPositions.get(sectionIndex)).intValue();
    }

    @Override // android.widget.SectionIndexer
    public final int getSectionForPosition(int matchedPosition) {
        // Every position maps to section 0, whatever its letter.
        return 0;
    }

    @Override // android.widget.SectionIndexer
    public final Object[] getSections() {
        // Builds sections and their start positions together, so index i of one matches index i of
        // the other.
        ArrayList sections = new ArrayList(26);
        this.sectionPositions = new ArrayList(26);
        int size = this.apps.size();
        for (int i = 0; i < size; i++) {
            // Uses the uppercased first character, so each label needs at least one character, and
            // "camera" and "Chrome" share section C.
            String upperCase = String.valueOf(((AppInfo) this.apps.get(i)).label.charAt(0)).toUpperCase();
            // Only a letter's first occurrence is recorded: "Camera", "Chrome", "Docs" give C at 0
            // and D at 2. Positions match whole runs only when apps are sorted by label.
            if (!sections.contains(upperCase)) {
                sections.add(upperCase);
                this.sectionPositions.add(Integer.valueOf(i));
            }
        }
        return sections.toArray(new String[0]);
    }
}
