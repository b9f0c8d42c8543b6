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
    public final AppDrawerFragment parent;
    public final ArrayList items;

    public final FragmentActivity activity;
    public ArrayList<Integer> sectionPositions;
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
    public final long getItemId(int i) {
        // Every row reports the same id, -1.
        return -1L;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int i) {
        DrawerAppViewHolder appViewHolder = (DrawerAppViewHolder) baseHolder;
        AppInfo appInfo = (AppInfo) this.items.get(i);
        String str = appInfo.packageName;
        if (this.simpleMode) {
            appViewHolder.icon.setVisibility(View.GONE);
            TextView textView = appViewHolder.title;
            textView.setMaxLines(3);
            textView.setEllipsize(null);
            textView.setGravity(Gravity.START);
            textView.setTextColor(LauncherUtils.getColor2(activity));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
            textView.setText(appInfo.label);
            int i2 = AppDrawerFragment.screenWidth;
            // Padding is 2% of width on the sides, 3% of height on top and 1% of width at the
            // bottom. For example, a 1080x2400 screen gives 21, 72, 21 and 10.
            int i3 = 2 * i2 / 100;
            int i4 = 3 * AppDrawerFragment.screenHeight / 100;
            int i5 = i2 / 100;
            appViewHolder.container.setPadding(i3, i4, i3, i5);
            ImageView imageView = appViewHolder.badge;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutParams;
                // This applies only when the badge's params are RelativeLayout ones.
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                int i6 = AppDrawerFragment.screenWidth / 100;
                layoutParams2.setMargins(i6, i6, i6, 0);
                imageView.setLayoutParams(layoutParams2);
            }
        } else {
            appViewHolder.icon.setImageDrawable(appInfo.icon);
            String str2 = appInfo.label;

            TextView textView2 = appViewHolder.title;
            textView2.setText(str2);
            // The label size in sp is taken from parent.rowSpacing.
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.parent.rowSpacing);
            textView2.setTypeface(this.typeface);
            ImageView imageView2 = appViewHolder.badge;
            // Badge visibility is set on every bind because holders are recycled. The badge shows
            // only while the package is in notifiedPackages.
            imageView2.setVisibility(View.GONE);
            if (MyNotificationService.notifiedPackages.contains(str)) {
                imageView2.setVisibility(View.VISIBLE);
            } else {
                imageView2.setVisibility(View.GONE);
            }
        }
        // A new listener is set per bind, so it captures this row's item and position and replaces
        // the previous one.
        appViewHolder.container.setOnTouchListener(new ItemTouchListener(this, appInfo, i, appViewHolder, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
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
        ShapeableImageView shapeableImageView = inflate.findViewById(R.id.icon);
        appViewHolder.icon = shapeableImageView;
        TextView textView = inflate.findViewById(R.id.title);
        appViewHolder.title = textView;
        ConstraintLayout constraintLayout = inflate.findViewById(R.id.cont);
        appViewHolder.container = constraintLayout;
        ImageView imageView = inflate.findViewById(R.id.notification_dot);
        appViewHolder.badge = imageView;
        int i2 = AppDrawerFragment.screenWidth;

        AppDrawerFragment appDrawerFragment = this.parent;
        // The icon is a square gridColumns% of the screen width. For example, gridColumns 15 on a
        // 1080 px screen gives 162 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(appDrawerFragment.gridColumns * i2 / 100, i2 * appDrawerFragment.gridColumns / 100);
        int i3 = 3 * i2 / 100;
        // Margins are 3% of width on the sides and top and 1% at the bottom, for example 32 and 10
        // px at 1080.
        layoutParams.setMargins(i3, i3, i3, i2 / 100);
        shapeableImageView.setLayoutParams(layoutParams);
        int i4 = AppDrawerFragment.screenWidth / 100;
        shapeableImageView.setPadding(i4, i4, i4, i4);
        LauncherUtils.applyAdaptiveShape(activity, shapeableImageView);
        if (context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("all_apps_name_show", true)) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }

        shapeableImageView.setScaleX(LauncherUtils.getAllAppsIconScale(context));
        shapeableImageView.setScaleY(LauncherUtils.getAllAppsIconScale(context));
        textView.setTypeface(AppDrawerFragment.typeface);
        // The badge is a square sized at getNotificationSize% of the screen width.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LauncherUtils.getNotificationSize(context) * i2 / 100, LauncherUtils.getNotificationSize(context) * i2 / 100);
        // The left margin is the icon width minus half a percent, which puts the badge at the
        // icon's right edge. For example, 162 - 5 = 157 px.
        layoutParams2.setMargins(appDrawerFragment.gridColumns * i2 / 100 - (i2 / 200), 3 * i2 / 100, 0, 0);
        imageView.setLayoutParams(layoutParams2);
        imageView.setImageDrawable(LauncherUtils.getNotificationDrawable(context));
        if (MainActivity.getPrefs(context).getBoolean("setAllAppsListSimple", false)) {
            // A simple row is 60% of the width and shifted left by 10%, for example 648 px wide
            // and -108 px at 1080. Other rows are 55% wide.
            ViewGroup.LayoutParams layoutParams3 = new ViewGroup.LayoutParams(AppDrawerFragment.screenWidth * 60 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            constraintLayout.setTranslationX(AppDrawerFragment.screenWidth * -10 / 100);
            constraintLayout.setLayoutParams(layoutParams3);
        } else {
            constraintLayout.setLayoutParams(new ViewGroup.LayoutParams(AppDrawerFragment.screenWidth * 55 / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return appViewHolder;
    }

    @Override // android.widget.SectionIndexer
    public final int getPositionForSection(int i) {
        // This is valid only after getSections has run, since sectionPositions is null before
        // that. The index is a position in the array getSections returned.
        return this.sectionPositions.get(i);
    }

    @Override // android.widget.SectionIndexer
    public final int getSectionForPosition(int i) {
        // Every position reports section 0.
        return 0;
    }

    @Override // android.widget.SectionIndexer
    public final Object[] getSections() {
        // Sections follow list order, and each new uppercase first letter records its first index.
        // For example, labels "apple", "Bing", "avocado" give sections A and B at positions 0 and
        // 1.
        ArrayList arrayList = new ArrayList(26);
        this.sectionPositions = new ArrayList<>(26);
        List list = this.items;
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (((AppInfo) list.get(i)).label.length() > 0) {
                    String upperCase = String.valueOf(((AppInfo) list.get(i)).label.charAt(0)).toUpperCase();
                    if (!arrayList.contains(upperCase)) {
                        arrayList.add(upperCase);
                        this.sectionPositions.add(i);
                    }
                } else {
                    // Every empty label adds its own "##" section, so "##" can repeat. A null or
                    // empty list gives no sections and an empty sectionPositions.
                    arrayList.add("##");
                    this.sectionPositions.add(i);
                }
            }
            String[] strArr = new String[arrayList.size()];
            arrayList.toArray(strArr);
            return strArr;
        }
        String [] strArr = new String[0];
        return strArr;
    }
}
