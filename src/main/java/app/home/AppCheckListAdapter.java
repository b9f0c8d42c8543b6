/*
 * Lists apps with checkboxes for a category page and indexes them for fast scrolling.
 * onCreateViewHolder inflates one row and sizes its icon from the home apps size setting.
 * onBindViewHolder fills the label and icon and attaches a new ItemCheckListener that carries the
 * app's package, class and label. getSections must run before getPositionForSection, because it
 * rebuilds the sectionPositions list that the latter reads. The textOnly flag hides icons and
 * restyles labels at bind time.
 */
package app.home;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.actions.AppInfo;
import app.actions.LauncherUtils;
import appmania.launcher.orbitui.R;

/**
 * A checkbox list of apps for CategoryFragment. It also supplies fast-scroll sections by each
 * label's first character.
 */
public final class AppCheckListAdapter extends RecyclerView.Adapter implements SectionIndexer {
    /**
     * The list is held by reference, so changes the owner makes to it appear in the next count or
     * bind.
     */
    public final ArrayList items;
    public final FragmentActivity activity;
    public final CategoryFragment owner;
    public ArrayList sectionPositions;
    public final boolean textOnly;

    public AppCheckListAdapter(final CategoryFragment owner, final FragmentActivity activity, final ArrayList items, final boolean textOnly) {
        this.owner = owner;
        this.items = items;
        this.activity = activity;
        this.textOnly = textOnly;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    /**
     * Ids equal positions, so an id stays with the row slot, not the app, if the list is
     * reordered.
     */
    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_check_item, parent, false);

        final CheckItemHolder viewHolder = new CheckItemHolder(view);

        viewHolder.icon = view.findViewById(R.id.icon);
        viewHolder.title = view.findViewById(R.id.label);
        final LinearLayout content = view.findViewById(R.id.content);
        viewHolder.checkBox = view.findViewById(R.id.check);

        viewHolder.title.setTypeface(owner.typeface);

        final int width = LauncherUtils.getHomeAppsSize(activity);
        // The icon side is a percentage of owner.screenWidth. A value of 20 on a 1080 px screen
        // gives 216 px.
        final int iconWidth = width * owner.screenWidth / 100;
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWidth, iconWidth);
        viewHolder.icon.setLayoutParams(params);
        LauncherUtils.applyAdaptiveShape(activity, viewHolder.icon);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final CheckItemHolder viewHolder = (CheckItemHolder) holder;
        // The list is raw, so each element is cast to AppInfo. Any other element type throws
        // ClassCastException here.
        final AppInfo app = (AppInfo) items.get(position);

        final String packageName = app.packageName;
        final String className = app.className;
        final String label = app.label;
        viewHolder.icon.setImageDrawable(app.icon);
        viewHolder.title.setText(app.label);

        // A new listener is made on every bind. The pending-item key is built from these values.
        final ItemCheckListener onCheckedChangeListener = new ItemCheckListener(this, packageName, className, label, app);
        viewHolder.checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
        // textOnly is final, so every holder of one adapter takes the same branch, and the
        // text-only styling never needs undoing.
        if (textOnly) {

            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            viewHolder.title.setTextColor(LauncherUtils.getColor2(activity));
            viewHolder.title.setShadowLayer(15f, 0f, 0f, LauncherUtils.getColor2(activity));

        } else
            viewHolder.icon.setVisibility(View.VISIBLE);
    }

    @Override
    public Object[] getSections() {
        // This rebuilds sectionPositions, which is null until the first call.
        // getPositionForSection depends on it.
        final ArrayList sections = new ArrayList(26);
        sectionPositions = new ArrayList(26);
        // An empty list returns an empty array and leaves sectionPositions as a new, empty list.
        if (items != null && items.size() > 0) {
            final int i = items.size();
            for (int j = 0; j < i; j++)
                if (((AppInfo) items.get(j)).label.length() > 0) {
                    // Each upper-cased first character keeps the position of its first row. For
                    // example, Apple, avocado, Bank give A at 0 and B at 2.
                    final String section = String.valueOf(((AppInfo) items.get(j)).label.charAt(0)).toUpperCase();
                    if (!sections.contains(section)) {
                        sections.add(section);
                        sectionPositions.add(j);

                    }
                } else {
                    // Every empty label adds its own "##" section. These are not de-duplicated the
                    // way letters are.
                    sections.add("##");
                    sectionPositions.add(j);
                }
        } else
            return new String[]{};

        return sections.toArray(new String[]{});
    }

    @Override
    public int getPositionForSection(final int sectionIndex) {
        // sectionIndex must be below the size set by the last getSections call, or get throws.
        return (Integer) sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // The fast scroller gets section 0 for every row, whatever its letter.
        return 0;
    }

}
