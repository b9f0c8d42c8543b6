/*
 * Turns a list of AppInfo items into drawer rows. onCreateViewHolder inflates one of two row
 * layouts, chosen by the "setAllAppsListSimple" preference, and sizes the icon, badge and row from
 * AppDrawerFragment's static screen width and the parent's gridColumns. onBindViewHolder then
 * fills each row from its item and attaches a fresh ItemTouchListener. For fast scrolling,
 * getSections walks the list once and records in sectionPositions where each first letter begins.
 * getPositionForSection only reads that list, so getSections has to run first.
 */
package app.home;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.receivers.MyNotificationService;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import app.actions.AppInfo;
import app.actions.LauncherUtils;

/**
 * Drawer list adapter. As a SectionIndexer it offers first-letter sections for fast scrolling.
 */
public final class DrawerAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {
    /**
     * Source of rowSpacing, the label size in sp, and gridColumns, the icon size in percent of
     * width. Both are read at the moment of each create or bind.
     */
    public final AppDrawerFragment parent;
    /**
     * Untyped list whose elements are cast to AppInfo when bound and when sections are built, so
     * any other element type fails with a ClassCastException.
     */
    public final ArrayList items;

    public final FragmentActivity activity;
    /**
     * Rebuilt by each getSections call, with one entry per returned section.
     */
    public ArrayList<Integer> sectionPositions;
    /**
     * Loaded once from the host activity and applied only by non-simple binds. onCreateViewHolder
     * first sets AppDrawerFragment's static typeface on every title.
     */
    public final Typeface typeface;

    public DrawerAppsAdapter(AppDrawerFragment parent, FragmentActivity hostActivity, ArrayList items, boolean simpleMode) {
        this.parent = parent;
        this.items = items;
        this.activity = hostActivity;
        // This flag controls binding only. The row layout in onCreateViewHolder is chosen from the
        // "setAllAppsListSimple" preference instead.
        this.simpleMode = simpleMode;
        this.typeface = LauncherUtils.getAppTypeface(hostActivity);
    }

    public final boolean simpleMode;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports the same id, -1.
        return -1L;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // The cast holds because onCreateViewHolder returns a DrawerAppViewHolder for every view
        // type.
        DrawerAppViewHolder appViewHolder = (DrawerAppViewHolder) baseHolder;
        AppInfo appInfo = (AppInfo) this.items.get(position);
        String packageName = appInfo.packageName;
        if (this.simpleMode) {
            appViewHolder.icon.setVisibility(View.GONE);
            TextView textView = appViewHolder.title;
            // Simple rows show the label alone: up to three lines with no ellipsis, start-aligned,
            // 18 sp, in the second theme colour.
            textView.setMaxLines(3);
            textView.setEllipsize(null);
            textView.setGravity(Gravity.START);
            textView.setTextColor(LauncherUtils.getColor2(activity));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
            textView.setText(appInfo.label);
            int width = AppDrawerFragment.screenWidth;
            // Padding is 2% of width on the sides, 3% of height on top and 1% of width at the
            // bottom. For example, a 1080x2400 screen gives 21, 72, 21 and 10.
            int sidePadding = 2 * width / 100;
            int topPadding = 3 * AppDrawerFragment.screenHeight / 100;
            int bottomPadding = width / 100;
            appViewHolder.container.setPadding(sidePadding, topPadding, sidePadding, bottomPadding);
            // Simple binds never change the badge's visibility. They only re-anchor it to the
            // row's top end.
            ImageView badge = appViewHolder.badge;
            ViewGroup.LayoutParams layoutParams = badge.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams badgeParams = (RelativeLayout.LayoutParams) layoutParams;
                // This applies only when the badge's params are RelativeLayout ones.
                badgeParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                badgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                // The badge margin is 1% of width, 10 px at 1080, with none at the bottom.
                int margin = AppDrawerFragment.screenWidth / 100;
                badgeParams.setMargins(margin, margin, margin, 0);
                badge.setLayoutParams(badgeParams);
            }
        } else {
            // Normal rows show the item's own drawable, so the icon comes from appInfo.icon rather
            // than being loaded here.
            appViewHolder.icon.setImageDrawable(appInfo.icon);
            String label = appInfo.label;

            TextView textView = appViewHolder.title;
            textView.setText(label);
            // The label size in sp is taken from parent.rowSpacing.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.parent.rowSpacing);
            textView.setTypeface(this.typeface);
            ImageView badge = appViewHolder.badge;
            // Badge visibility is set on every bind because holders are recycled. The badge shows
            // only while the package is in notifiedPackages.
            badge.setVisibility(View.GONE);
            if (MyNotificationService.notifiedPackages.contains(packageName)) {
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
            }
        }
        // A new listener is set per bind, so it captures this row's item and position and replaces
        // the previous one.
        appViewHolder.container.setOnTouchListener(new ItemTouchListener(this, appInfo, position, appViewHolder, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Most sizes below are fixed here, once per holder, from the screen width at creation
        // time. Bind changes only text, icon, badge and, in simple mode, container padding.
        FragmentActivity context = this.activity;

        View inflate;
        // The row layout depends on the preference at creation time. Changing it later does not
        // affect holders that already exist.
        if (MainActivity.getPrefs(context).getBoolean("setAllAppsListSimple", false)) {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_app2, viewGroup, false);
        } else {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_app, viewGroup, false);
        }
        DrawerAppViewHolder appViewHolder = new DrawerAppViewHolder(inflate);
        // Both row layouts must contain views with these four ids, because every field is used
        // without a null check, both here and in onBindViewHolder.
        ShapeableImageView shapeableImageView = inflate.findViewById(R.id.icon);
        appViewHolder.icon = shapeableImageView;
        TextView textView = inflate.findViewById(R.id.title);
        appViewHolder.title = textView;
        ConstraintLayout constraintLayout = inflate.findViewById(R.id.cont);
        appViewHolder.container = constraintLayout;
        ImageView imageView = inflate.findViewById(R.id.notification_dot);
        appViewHolder.badge = imageView;
        int width = AppDrawerFragment.screenWidth;

        AppDrawerFragment appDrawerFragment = this.parent;
        // The icon is a square gridColumns% of the screen width. For example, gridColumns 15 on a
        // 1080 px screen gives 162 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(appDrawerFragment.gridColumns * width / 100, width * appDrawerFragment.gridColumns / 100);
        int margin = 3 * width / 100;
        // Margins are 3% of width on the sides and top and 1% at the bottom, for example 32 and 10
        // px at 1080.
        layoutParams.setMargins(margin, margin, margin, width / 100);
        shapeableImageView.setLayoutParams(layoutParams);
        // Icon padding is 1% of screen width on every side, 10 px at 1080, which shrinks the drawn
        // image inside the 162 px square.
        int padding = AppDrawerFragment.screenWidth / 100;
        shapeableImageView.setPadding(padding, padding, padding, padding);
        LauncherUtils.applyAdaptiveShape(activity, shapeableImageView);
        // Labels are hidden when the "all_apps_name_show" flag in "Mypref" is false. INVISIBLE
        // keeps the label's space, so row height does not change.
        if (context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("all_apps_name_show", true)) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }

        // Scale is a draw-time transform around the view's centre, so the layout size above and
        // the badge position computed below stay unchanged.
        shapeableImageView.setScaleX(LauncherUtils.getAllAppsIconScale(context));
        shapeableImageView.setScaleY(LauncherUtils.getAllAppsIconScale(context));
        // Simple-mode rows keep this static typeface, since their bind does not set one.
        textView.setTypeface(AppDrawerFragment.typeface);
        // The badge is a square sized at getNotificationSize% of the screen width.
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(LauncherUtils.getNotificationSize(context) * width / 100, LauncherUtils.getNotificationSize(context) * width / 100);
        // The left margin is the icon width minus half a percent, which puts the badge at the
        // icon's right edge. For example, 162 - 5 = 157 px.
        badgeParams.setMargins(appDrawerFragment.gridColumns * width / 100 - (width / 200), 3 * width / 100, 0, 0);
        imageView.setLayoutParams(badgeParams);
        // The badge drawable is set only here, once per holder.
        imageView.setImageDrawable(LauncherUtils.getNotificationDrawable(context));
        if (MainActivity.getPrefs(context).getBoolean("setAllAppsListSimple", false)) {
            // A simple row is 60% of the width and shifted left by 10%, for example 648 px wide
            // and -108 px at 1080. Other rows are 55% wide.
            ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(AppDrawerFragment.screenWidth * 60 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            constraintLayout.setTranslationX(AppDrawerFragment.screenWidth * -10 / 100);
            constraintLayout.setLayoutParams(rowParams);
        } else {
            // Normal rows are 55% of width, 594 px at 1080, with no horizontal shift.
            constraintLayout.setLayoutParams(new ViewGroup.LayoutParams(AppDrawerFragment.screenWidth * 55 / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return appViewHolder;
    }

    @Override // android.widget.SectionIndexer
    public final int getPositionForSection(int sectionIndex) {
        // This is valid only after getSections has run, since sectionPositions is null before
        // that. The index is a position in the array getSections returned.
        return this.sectionPositions.get(sectionIndex);
    }

    @Override // android.widget.SectionIndexer
    public final int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    @Override // android.widget.SectionIndexer
    public final Object[] getSections() {
        // Sections follow list order, and each new uppercase first letter records its first index.
        // For example, labels "apple", "Bing", "avocado" give sections A and B at positions 0 and
        // 1.
        ArrayList sections = new ArrayList(26);
        // Both lists are replaced rather than cleared, so sectionPositions always matches the
        // array returned by the latest call.
        this.sectionPositions = new ArrayList<>(26);
        List list = this.items;
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Only the first character counts, uppercased with the default locale, so "apple"
                // and "Avocado" share section A.
                if (((AppInfo) list.get(i)).label.length() > 0) {
                    String section = String.valueOf(((AppInfo) list.get(i)).label.charAt(0)).toUpperCase();
                    // contains is a linear scan of the sections found so far, which hold at most
                    // one entry per distinct letter plus one per empty label.
                    if (!sections.contains(section)) {
                        sections.add(section);
                        this.sectionPositions.add(i);
                    }
                } else {
                    // Every empty label adds its own "##" section, so "##" can repeat. A null or
                    // empty list gives no sections and an empty sectionPositions.
                    sections.add("##");
                    this.sectionPositions.add(i);
                }
            }
            // The caller receives a String array whose indexes match sectionPositions one for one.
            String[] strArr = new String[sections.size()];
            sections.toArray(strArr);
            return strArr;
        }
        String [] strArr = new String[0];
        return strArr;
    }
}
