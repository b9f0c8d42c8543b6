/*
 * One RecyclerView adapter serves three different lists, set by the constructor used and stored in
 * mode, and it reuses host, extra and holder for different objects in each mode. Mode 0 is a
 * wallpaper grid for WallpaperActivity that places native-ad cells among the WallpaperInfo items
 * at the slot numbers held in extra. getItemCount, getItemViewType, getDataPosition and
 * isAdPosition share this slot arithmetic so an adapter position maps back to an item index. Mode
 * 1 builds square app-icon cells from strings of the form package//class//user. Mode 2 lists
 * AppInfo rows and highlights those whose key is in a selected list. The casts in every method
 * depend on the stored objects matching the mode.
 */
package adapters;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.UserHandle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.activities.WallpaperActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.imageview.ShapeableImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import app.actions.ActionClickListener;
import app.actions.AppInfo;
import app.actions.LauncherUtils;
import app.actions.MultiActionClickListener;

import app.home.AppViewHolder;
import app.home.WidgetClickListener;
import app.home.IconViewHolder;
import app.home.HomeGridFragment;

import imageload.RequestRetriever;

import app.orbit.popup.WallpaperInfo;

public final class WallpaperAdapter extends RecyclerView.Adapter {
    /**
     * 0 for the wallpaper grid, 1 for the app-icon grid, 2 for the selectable app list.
     */
    public final int mode;
    /**
     * WallpaperActivity in mode 0 and HomeGridFragment in modes 1 and 2.
     */
    public final Object host;
    /**
     * In mode 0 the ArrayList<Integer> of ad slots, in mode 1 the FragmentActivity, in mode 2 the
     * list of selected key strings. The mode 0 constructor assigns it twice, so it cannot be
     * final.
     */
    public Object extra;

    public final ArrayList items;

    /**
     * A LayoutInflater in mode 0, a Dialog in mode 1, and a FragmentActivity in mode 2.
     */
    public final Object holder;

    public WallpaperAdapter(WallpaperActivity activity, ArrayList items, ArrayList slots) {
        this.mode = 0;
        this.items = items;
        this.extra = new ArrayList();
        // The inflater is built once from the activity's context and reused for every holder
        // created in mode 0.
        this.holder = LayoutInflater.from(activity.context);
        this.host = activity;
        // extra ends up as the caller's slots list itself, not a copy. Later changes to that list
        // change the positions this adapter computes.
        this.extra = slots;
    }

    public WallpaperAdapter(HomeGridFragment fragment, FragmentActivity activity, ArrayList items, Dialog dialog) {
        this.mode = 1;
        this.host = fragment;
        this.extra = activity;
        this.items = items;
        this.holder = dialog;
    }

    public WallpaperAdapter(HomeGridFragment fragment, FragmentActivity activity, ArrayList items, ArrayList selectedKeys) {
        this.mode = 2;
        this.host = fragment;
        this.holder = activity;
        this.items = items;
        this.extra = selectedKeys;
    }

    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0: {
                WallpaperActivity activity = (WallpaperActivity) this.host;
                // With ads off, the count is just the number of items. With ads on, it is the
                // items plus one for each slot below items.size(). Example: 10 items and slots [2,
                // 5, 12] give 10 + 2 = 12, because slot 12 is not below 10.
                if (!activity.showAds) return this.items.size();
                int count = this.items.size();
                if (activity.showAds) {
                    int adsVisible = this.items.size();
                    int adCount = 0;
                    for (Integer num : (ArrayList<Integer>) this.extra) {
                        if (num.intValue() < adsVisible) adCount++;
                    }
                    count += adCount;
                }
                return count;
            }
            // Modes 1 and 2 show exactly one cell per item.
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (mode) {
            case 0:
                // Type 1 marks ad cells and type 0 wallpaper cells; onCreateViewHolder inflates a
                // different layout for each. Modes 1 and 2 keep the default type for every cell.
                return isAdPosition(position) ? 1 : 0;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (mode) {
            case 0: {
                LayoutInflater inflater = (LayoutInflater) this.holder;
                ItemViewHolder h;
                // The boolean passed to ItemViewHolder follows the view type, true for the
                // native-ad layout.
                if (viewType == 1) {
                    View view = inflater.inflate(R.layout.item_native_ad, parent, false);
                    h = new ItemViewHolder(view, true);
                } else {
                    View view = inflater.inflate(R.layout.grid_item, parent, false);
                    h = new ItemViewHolder(view, false);
                }
                return h;
            }
            case 1: {
                RelativeLayout holder = new RelativeLayout((FragmentActivity) this.extra);
                // Each cell is a square one fifth of the fragment's screenWidth on each side; for
                // example, 1080 px gives 216 x 216. The icon bound later is screenWidth / 7 (154
                // px) and is centred inside it.
                ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(
                        ((HomeGridFragment) this.host).screenWidth / 5,
                        ((HomeGridFragment) this.host).screenWidth / 5);

                holder.setLayoutParams(layoutParams);

                AppViewHolder viewHolder = new AppViewHolder(holder);
                // container is set here because onBindViewHolder clears it and adds the icon to it
                // on every bind.
                viewHolder.container = holder;

                return viewHolder;
            }
            default: {
                LayoutInflater inflater =
                    LayoutInflater.from(
                        (FragmentActivity) this.holder
                    );

                // attachToRoot is false because RecyclerView attaches holder views itself and
                // rejects a view that already has a parent.
                View view =
                    inflater.inflate(
                        R.layout.items,
                        parent,
                        false
                    );

                IconViewHolder viewHolder =
                    new IconViewHolder(view);

                // The two child views are looked up once per holder, so binds reuse them without
                // searching the layout again.
                viewHolder.icon =
                    view.findViewById(R.id.img);

                viewHolder.label =
                    view.findViewById(R.id.name);

                return viewHolder;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (mode) {
            case 0: {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // Ad cells hold the activity's single nativeAdView. If that view is still null,
                // the cell is left exactly as it was.
                if (isAdPosition(position)) {
                    WallpaperActivity activity = (WallpaperActivity) this.host;
                    NativeAdView adView = activity.nativeAdView;
                    if (adView != null) {
                        // A view can have only one parent, so the shared ad view is taken out of
                        // whichever cell held it before being added here; the one ad view moves to
                        // the cell being bound.
                        ViewGroup parent = (ViewGroup) adView.getParent();
                        if (parent != null) {
                            parent.removeView(((WallpaperActivity) this.host).nativeAdView);
                        }
                        itemHolder.group.removeAllViews();
                        itemHolder.group.addView(activity.nativeAdView);
                    }
                } else {
                    // Turns the adapter position into an index in items by skipping the ad cells
                    // before it.
                    int dataPos = getDataPosition(position);
                    WallpaperInfo wallpaperInfo = (WallpaperInfo) this.items.get(dataPos);

                    // Picks the request manager for the item view the way Glide does for a view:
                    // by the owning fragment if there is one, else by the activity.
                    View view = itemHolder.itemView;
                    RequestManagerRetriever retriever = Glide.get(view.getContext()).getRequestManagerRetriever();
                    RequestManager requestManager;
                    // On a background thread there is no view lifecycle to follow, so the
                    // application-context manager is used.
                    if (Util.isOnBackgroundThread()) {
                        requestManager = retriever.get(view.getContext().getApplicationContext());
                    } else {
                        Preconditions.checkNotNull(view.getContext(), "Unable to obtain a request manager for a view without a Context");
                        Activity activity = RequestRetriever.findActivity(view.getContext());
                        if (activity != null) {
                            if (activity instanceof FragmentActivity) {
                                FragmentActivity hostActivity = (FragmentActivity) activity;
                                // The map is keyed by View and filled by
                                // RequestRetriever.collectSupportFragments from the activity's
                                // support fragments; the loop below looks up each view in it.
                                ArrayMap supportViewMap = new ArrayMap();
                                supportViewMap.clear();
                                RequestRetriever.collectSupportFragments((List) hostActivity.getSupportFragmentManager().getFragments(), supportViewMap);
                                View content = hostActivity.findViewById(android.R.id.content);
                                androidx.fragment.app.Fragment fragment = null;
                                // Walks from the item view up through its parents until the
                                // content root. It stops at the first view found in the map, or
                                // when a parent is not a View, and if no match is found the
                                // fragment stays null.
                                for (; !view.equals(content); view = (View) view.getParent()) {
                                    fragment = (androidx.fragment.app.Fragment) supportViewMap.getOrDefault(view, null);
                                    if (fragment != null || !(view.getParent() instanceof View)) {
                                        break;
                                    }
                                }
                                supportViewMap.clear();
                                if (fragment != null) {
                                    // A fragment whose getContext() is null makes this check throw
                                    // with the given message.
                                    Preconditions.checkNotNull(fragment.getContext(),
                                            "You cannot start a load on a fragment before it is attached or after it is destroyed");
                                    if (Util.isOnBackgroundThread()) {
                                        requestManager = retriever.get(fragment.getContext().getApplicationContext());
                                    } else {
                                        requestManager = retriever.get(fragment);
                                    }
                                } else {
                                    // No fragment owns the item view, so the request follows the
                                    // activity's lifecycle.
                                    requestManager = retriever.get(hostActivity);
                                }
                            } else {
                                // The same parent walk as above, for an activity that is not a
                                // FragmentActivity, using platform fragments.
                                ArrayMap viewMap = new ArrayMap();
                                viewMap.clear();
                                RequestRetriever.collectFragments(activity.getFragmentManager(), viewMap);
                                View content = activity.findViewById(android.R.id.content);
                                Fragment fragment = null;
                                for (; !view.equals(content); view = (View) view.getParent()) {
                                    fragment = (Fragment) viewMap.getOrDefault(view, null);
                                    if (fragment != null || !(view.getParent() instanceof View)) {
                                        break;
                                    }
                                }
                                viewMap.clear();
                                if (fragment == null) {
                                    requestManager = retriever.get(activity);
                                } else {
                                    // A matched platform fragment with no activity makes this
                                    // throw an IllegalArgumentException instead of starting the
                                    // load.
                                    if (fragment.getActivity() == null) {
                                        throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
                                    }
                                    if (!Util.isOnBackgroundThread()) {
                                        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                                        requestManager = retriever.get(fragment);
                                    } else {
                                        requestManager = retriever.get(fragment.getActivity().getApplicationContext());
                                    }
                                }
                            }
                        } else {
                            // The view's context does not lead to an activity, so the
                            // application-wide manager is used.
                            requestManager = retriever.get(view.getContext().getApplicationContext());
                        }
                    }

                    // The thumb value is appended directly to LauncherUtils.WEBSITE_URL with no
                    // separator added, and the placeholder shows until the image arrives. into()
                    // also replaces any earlier request on this recycled ImageView.
                    RequestBuilder request = requestManager
                        .load(LauncherUtils.WEBSITE_URL + wallpaperInfo.thumb)
                        .placeholder(R.drawable.placeholder_background);
                    RoundedImageView thumbView = itemHolder.roundedImage;
                    request.into(thumbView);

                    // The icon is hidden when the price is "free" in any letter case, or when
                    // LauncherUtils.alwaysEnabled is true; otherwise it is shown. price must not
                    // be null.
                    itemHolder.icon.setVisibility(wallpaperInfo.price.equalsIgnoreCase("free") || LauncherUtils.alwaysEnabled(((WallpaperActivity) this.host).context) ? View.GONE : View.VISIBLE);
                    itemHolder.label.setText(String.valueOf(wallpaperInfo.downloads));
                    // The listener gets this adapter and the holder with action code 7; the false
                    // flag is passed through unchanged.
                    thumbView.setOnClickListener(new ActionClickListener(this, itemHolder, 7, false));
                    break;
                }
                break;
            }
            case 1: {
                AppViewHolder cellHolder = (AppViewHolder) holder;
                String appString = (String) this.items.get(position);
                // For example, "com.a.b//com.a.b.Main//0" gives package com.a.b, class
                // com.a.b.Main and user key "0". With only two parts the user key is null. With
                // fewer than two parts the method returns before clearing the container, so a
                // recycled cell keeps its old icon.
                String[] parts = appString.split("//");
                if (parts.length < 2) return;
                String packageName = parts[0];
                String className = parts[1];
                String userKey = parts.length > 2 ? parts[2] : null;
                UserHandle targetUser = LauncherUtils.findUserHandle((FragmentActivity) this.extra, userKey);
                // A new icon view is created on every bind; clearing the container before adding
                // it keeps one icon per cell.
                ShapeableImageView iconView = new ShapeableImageView((FragmentActivity) this.extra);
                int iconSize = ((HomeGridFragment) this.host).screenWidth / 7;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconSize, iconSize);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                iconView.setLayoutParams(lp);
                LauncherUtils.loadAppIcon((FragmentActivity) this.extra, packageName, className, LauncherUtils.getIconPack((FragmentActivity) this.extra), iconView, targetUser);
                LauncherUtils.applyAdaptiveShape((FragmentActivity) this.extra, iconView);
                cellHolder.container.removeAllViews();
                cellHolder.container.addView(iconView);
                // The click listener receives the parsed package, class, user handle and the new
                // icon view, with mode 1.
                cellHolder.container.setOnClickListener(new MultiActionClickListener(this, packageName, className, targetUser, iconView, 1));
                break;
            }
            default: {
                IconViewHolder viewHolder =
                    (IconViewHolder) holder;

                AppInfo app =
                    (AppInfo) items.get(position);

                viewHolder.icon.setImageDrawable(app.icon);
                viewHolder.label.setText(app.label);

                viewHolder.label.setTypeface(
                    ((HomeGridFragment) host).typeface
                );

                // The key has the same package//class//user form that mode 1 parses. contains()
                // compares whole strings, so the selected list must use the same text that
                // user.toString() produces.
                String key =
                    app.packageName + "//" +
                    app.className + "//" +
                    app.user.toString();

                boolean selected =
                    ((ArrayList<String>) extra)
                        .contains(key);

                // Selected rows get a card background and all others get null, so a recycled row
                // does not keep an earlier highlight.
                if (selected) {
                    viewHolder.itemView.setBackground(
                        LauncherUtils.createCardBackground(
                            (FragmentActivity) this.holder,
                            10,
                            true
                        )
                    );
                } else {
                    viewHolder.itemView.setBackground(null);
                }

                // Each bind sets a new listener with the row's key and the position it was bound
                // at.
                viewHolder.itemView.setOnClickListener(
                    new WidgetClickListener(
                        this,
                        key,
                        position,
                        0
                    )
                );

                LauncherUtils.applyAdaptiveShape(
                    (FragmentActivity) this.holder,
                    viewHolder.icon
                );
            }
        }
    }

    /**
     * Each slot n puts an ad after the first n items. An ad's adapter position is n plus the
     * number of ads already placed. Example with slots [2, 5]: position 3 passes slot 2 (3 > 2 +
     * 0) and stops at slot 5 (3 <= 5 + 1), so it maps to 3 - 1 = 2. Callers use this only for
     * non-ad positions.
     */
    public int getDataPosition(int position) {
        if (!((WallpaperActivity) this.host).showAds) return position;
        int adCountBefore = 0;
        int totalAds = this.items.size();
        // Slots are read in list order, and a slot not below items.size() ends the loop, matching
        // getItemCount, which does not count such slots.
        for (Integer integer : (ArrayList<Integer>) this.extra) {
            int num = integer.intValue();
            if (num >= totalAds || position <= num + adCountBefore) break;
            adCountBefore++;
        }
        return position - adCountBefore;
    }

    /**
     * Same walk as getDataPosition, returning true on an exact match. With slots [2, 5], positions
     * 2 and 6 (5 + 1) are ads, and position 4 stops the walk at slot 5 because 4 <= 6.
     */
    public boolean isAdPosition(int position) {
        if (!((WallpaperActivity) this.host).showAds) return false;
        int adCountBefore = 0;
        int totalAds = this.items.size();
        for (Integer integer : (ArrayList<Integer>) this.extra) {
            int num = integer.intValue();
            if (num >= totalAds) break;
            int adPos = num + adCountBefore;
            if (position == adPos) return true;
            // Every later slot gives a larger position once slots ascend, so the walk can stop
            // here.
            if (position <= adPos) break;
            adCountBefore++;
        }
        return false;
    }
}
