/*
 * Drives the RecyclerView lists of several screens from one class. The int type chosen at
 * construction selects the branch taken in each override: 0 is live wallpaper previews, 1 is
 * parallax wallpapers with header rows, 2 is an app grid, 3 is ready drawable icons, 4 is
 * icon-pack resources, and the default branch is home-screen widget pages. host is cast to that
 * screen's activity or fragment. extra is either an ascending list of item indices that get an
 * inserted row (types 0 and 1) or an activity (type 2 and widget pages). For the inserted-row
 * types, getItemCount, isSpecialPosition and onBindViewHolder share the same shift arithmetic:
 * adapter positions include the inserted rows, and binding subtracts those before a position to
 * reach the item index. onCreateViewHolder finds and sizes child views once per holder, and
 * onBindViewHolder fills them for each position.
 */
package adapters;

import helpers.AnimationRunnable;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.actions.AppClickListener;
import app.actions.AppInfo;
import app.actions.LauncherUtils;
import app.home.WidgetPageFragment;
import app.home.PageViewHolder;
import app.home.SettingsLongClickListener;
import app.home.WidgetClickListener;
import app.home.WidgetPageMoveListener;
import app.orbit.popup.AppHolder;
import app.orbit.popup.AppsGridFragment;
import app.orbit.popup.ClickAction;
import app.orbit.popup.IconActionListener;
import app.orbit.popup.IconResource;
import app.orbit.popup.IconViewHolder;
import app.orbit.popup.ImageHolder;
import app.orbit.popup.ParallaxItem;
import app.orbit.popup.WallpaperInfo;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MyApplication;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import appmania.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import appmania.launcher.orbitui.ui.customs.EditIconActivity;
import appmania.launcher.orbitui.ui.customs.ShowAllIcons;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public final class MultiTypeAdapter extends RecyclerView.Adapter {
    /**
     * Selects the branch taken by every override; onBindViewHolder and onCreateViewHolder reach
     * the widget-page branch with any value outside 0 to 4.
     */
    public final int type;
    /**
     * Screen that owns the list, cast per branch to a concrete activity or fragment class, so it
     * has to match the type value.
     */
    public final Object host;
    public final ArrayList items;
    /**
     * For types 0 and 1, the ascending list of item indices that get an inserted row; for type 2
     * and widget pages, the activity used for resources and context.
     */
    public final Object extra;

    /**
     * Fits types 0 and 1, where the host is itself the activity and extra is the inserted-row
     * index list.
     */
    public MultiTypeAdapter(AppCompatActivity activity, ArrayList items, ArrayList positions, int type) {
        this.type = type;
        this.host = activity;
        this.items = items;
        this.extra = positions;
    }

    /**
     * Fits type 2 and widget pages, where the host is a fragment or other object and the activity
     * travels separately as extra.
     */
    public MultiTypeAdapter(Object host, Activity activity, ArrayList items, int type) {
        this.type = type;
        this.host = host;
        this.items = items;
        this.extra = activity;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // With the player on, one extra row is counted per listed index that falls inside the item
        // list; e.g. 10 items and indices [2, 5, 12] give 12 rows.
        switch (this.type) {
            case 0:
                LiveWallpaperActivity liveWallpaperActivity = (LiveWallpaperActivity) this.host;
                if (!liveWallpaperActivity.playerEnabled) return this.items.size();
                int playerCount = 0;
                for (Integer playerPos : (ArrayList<Integer>) this.extra) {
                    if (playerPos < this.items.size()) playerCount++;
                }
                return this.items.size() + playerCount;
            case 1:
                // The bound grows as headers are counted, so an index equal to the item count
                // still gets a header once an earlier one was added; e.g. 10 items and indices [0,
                // 10] give 12 rows.
                int size = this.items.size();
                if (((ParallaxWallpaperActivity) this.host).headersEnabled) {
                    for (Integer headerPos : (ArrayList<Integer>) this.extra) {
                        if (headerPos < size) size++;
                    }
                }
                return size;
            case 2:
                return this.items.size();
            case 3:
                return this.items.size();
            case 4:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int position) {
        // Types 2, 4 and widget pages use the position as id; the rest keep the base class value.
        switch (this.type) {
            case 2:
                return position;
            case 4:
                return position;
            case 5:
                return position;
            default:
                return super.getItemId(position);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // Types 0 and 1 return 1 for inserted rows and 0 for items, which onCreateViewHolder uses
        // to pick the layout. Types 2, 4 and widget pages give each position its own view type, so
        // a recycled holder only comes back for the same position.
        switch (this.type) {
            case 0:
                return isSpecialPosition(position) ? 1 : 0;
            case 1:
                return isSpecialPosition(position) ? 1 : 0;
            case 2:
            case 4:
            case 5:
                return position;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Walks the ascending index list, adding to shift for each inserted row that sits before pos,
     * since each one pushes later inserted rows down by one. E.g. indices [2, 5] and pos 6: row 2
     * lies before 6 so shift becomes 1, then 5 + 1 = 6 matches and true is returned.
     */
    public boolean isSpecialPosition(int pos) {
        switch (this.type) {
            case 0:
                if (((LiveWallpaperActivity) this.host).playerEnabled) {
                    int size = items.size();
                    int shift = 0;
                    for (Integer hidden : (ArrayList<Integer>) extra) {
                        // Indices at or past the item count get no row, which matches the count in
                        // getItemCount.
                        if (hidden >= size) {
                            break;
                        }
                        int actualSpecialPos = hidden + shift;
                        if (pos == actualSpecialPos) return true;
                        else if (pos > actualSpecialPos) shift++;
                        else break;
                    }
                }
                return false;
            default:
                // Every type other than 0 reads the parallax activity here; unlike type 0 there is
                // no item-count bound and no early exit, so the whole list is scanned.
                boolean enabled = ((ParallaxWallpaperActivity) this.host).headersEnabled;
                if (enabled) {
                    int shift = 0;
                    for (Integer specialPos : (ArrayList<Integer>) extra) {
                        int actualSpecialPos = specialPos + shift;
                        if (pos == actualSpecialPos) return true;
                        else if (pos > actualSpecialPos) shift++;
                    }
                }
        }
        return false;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object extra = this.extra;
        Object host = this.host;
        ArrayList items = this.items;
        switch (this.type) {
            case 0:
                PreviewHolder previewHolder = (PreviewHolder) holder;
                boolean isSpecialPosition = isSpecialPosition(position);

                LiveWallpaperActivity liveActivity = (LiveWallpaperActivity) host;
                if (isSpecialPosition) {
                    // The activity owns one player view shared by all inserted rows. It is
                    // detached from whatever row held it before being added here, because a View
                    // can have only one parent and addView would throw otherwise.
                    View rowContainer = liveActivity.playerView;

                    if (rowContainer != null && previewHolder.container != null) {
                        ViewGroup parent = (ViewGroup) rowContainer.getParent();
                        if (parent != null) parent.removeView(liveActivity.playerView);

                        ViewGroup container = previewHolder.container;

                        container.removeAllViews();
                        container.addView(liveActivity.playerView);
                    }
                } else {
                    // Counts inserted rows before this position and subtracts them to get the item
                    // index. E.g. indices [2, 5] and position 4 give a count of 1 and item 3,
                    // while position 7 gives 2 and item 5.
                    if (liveActivity.playerEnabled) {
                        int size = items.size();
                        int hiddenCount = 0;
                        for (int specialPos : (ArrayList<Integer>) extra) {
                            if (specialPos < size && position > specialPos + hiddenCount) hiddenCount++;
                            else break;
                        }

                        position -= hiddenCount;
                    }

                    WallpaperInfo item = (WallpaperInfo) items.get(position);
                    // The preview URL is the fixed site base joined with the item's relative path;
                    // the placeholder shows while Glide loads.
                    Glide.with(liveActivity.context).load(LauncherUtils.WEBSITE_URL + item.previewPath).placeholder(R.drawable.no_preview_image).into(previewHolder.image);
                    RoundedImageView image = previewHolder.image;
                    float cornerRadius = 20.0f;
                    image.setCornerRadius(cornerRadius);

                    String wallpaperId = item.id;
                    ImageView imageView = previewHolder.downloadIcon;

                    // The download icon shows only while the wallpaper is neither unlocked by id
                    // nor enabled for everyone; the badge stays hidden either way.
                    if (LauncherUtils.alwaysEnabled(liveActivity.context) || (liveActivity.unlockedIds != null && liveActivity.unlockedIds.contains(wallpaperId))) {
                        imageView.setVisibility(View.GONE);
                        View view = previewHolder.statusBadge;
                        if (view != null) view.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        View view = previewHolder.statusBadge;
                        if (view != null) view.setVisibility(View.GONE);
                    }
                    // String.valueOf keeps setText from taking the int overload, which would read
                    // the number as a string resource id.
                    String message = String.valueOf(item.index);
                    previewHolder.indexText.setText(message);

                    Handler handler = new Handler(Looper.getMainLooper());
                    View itemView = previewHolder.itemView;

                    // The tag holds the runnable posted at the last bind of this view; removing it
                    // through the handler it was posted with keeps a recycled view from running
                    // two animation loops.
                    Object tag = itemView.getTag();

                    if (tag instanceof AnimationRunnable) ((AnimationRunnable) tag).handler.removeCallbacks((Runnable) tag);

                    // A new runnable is made and posted on the main thread at each bind, and is
                    // given this adapter, the holder and its handler.
                    AnimationRunnable animationRunnable = new AnimationRunnable(this, previewHolder, handler);

                    handler.post(animationRunnable);
                    itemView.setTag(animationRunnable);
                    // The listener captures this row's item and id, so it is replaced at each bind
                    // along with the data.
                    image.setOnClickListener(new WallpaperClickListener(this, previewHolder, item, wallpaperId));
                }
                return;

            case 1:
                // Header rows get their view in onCreateViewHolder and need no binding, so only
                // image holders are filled here.
                if (holder instanceof ParallaxImageHolder) {
                    ParallaxItem parallaxItem;

                    ParallaxWallpaperActivity parallaxActivity = (ParallaxWallpaperActivity) host;

                    if (!parallaxActivity.headersEnabled) parallaxItem = (ParallaxItem) items.get(position);
                    else {
                        // Same subtraction as type 0 but without the item-count bound or early
                        // exit. E.g. headers [0, 4] and position 6: 6 > 0 gives 1, 6 > 5 gives 2,
                        // so item 4 is shown.
                        int hiddenCount = 0;
                        for (int specialPos : (ArrayList<Integer>) extra) {
                            if (position > specialPos + hiddenCount) hiddenCount++;
                        }
                        parallaxItem = (ParallaxItem) items.get(position - hiddenCount);
                    }
                    ParallaxImageHolder imageHolder = (ParallaxImageHolder) holder;

                    String imageUrl = parallaxItem.imageUrl;
                    // The full image URL is preferred; an item whose URL is null or empty falls
                    // back to its thumbnail.
                    Glide.with(parallaxActivity.context).load(imageUrl != null && !imageUrl.isEmpty() ? imageUrl : parallaxItem.thumbnailUrl)
                            .placeholder(R.drawable.no_preview_image).into(imageHolder.image);
                    imageHolder.label.setText("3D");

                    // The download icon shows only for a locked item, when access is not enabled
                    // for everyone, and when its id is not among the unlocked ids.
                    imageHolder.downloadIcon.setVisibility(!parallaxItem.locked || LauncherUtils.alwaysEnabled(parallaxActivity.context) ? View.GONE : !parallaxActivity.unlockedIds.contains(parallaxItem.id) ? View.VISIBLE : View.GONE);
                    imageHolder.statusBadge.setVisibility(View.GONE);
                    String indexStr = String.valueOf(parallaxItem.index);
                    imageHolder.indexText.setText(indexStr);

                    imageHolder.itemView.setOnClickListener(new AppClickListener(this, 5, parallaxItem));
                }
                return;

            case 2:
                AppHolder appHolder = (AppHolder) holder;
                AppInfo applicationInfo = (AppInfo) items.get(position);
                String packageName = applicationInfo.packageName;
                String componentName = applicationInfo.className;

                appHolder.icon.setImageDrawable(applicationInfo.icon);
                appHolder.label.setText(applicationInfo.label);
                appHolder.container.setOnClickListener(new ClickAction(this, packageName, componentName, appHolder, applicationInfo));
                return;

            case 3:
                IconViewHolder iconHolder = (IconViewHolder) holder;

                // Items here are ready drawables; the listener gets the position and mode 0, where
                // the icon-pack branch passes 1.
                iconHolder.icon.setImageDrawable((Drawable) items.get(position));
                iconHolder.icon.setOnClickListener(new IconActionListener(this, position, 0));

                return;

            case 4:
                ImageHolder imageHolder = (ImageHolder) holder;
                Resources resources = null;

                try {
                    // Resources of the selected icon pack are looked up at every bind; if the pack
                    // is not installed, resources stays null and the icon is cleared below.
                    resources = ((ShowAllIcons) host).getPackageManager().getResourcesForApplication(ShowAllIcons.iconPackName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    // The item holds a drawable resource id inside the pack; an id the pack lacks
                    // throws NotFoundException, which is ignored, leaving the view's previous
                    // image.
                    Drawable packIcon = resources != null ? resources.getDrawable(((IconResource) items.get(position)).id) : null;

                    imageHolder.icon.setImageDrawable(packIcon);
                } catch (Resources.NotFoundException e) {
                }

                imageHolder.icon.setOnClickListener(new IconActionListener(this, position, 1));
                return;

            default:
                PageViewHolder pageViewHolder = (PageViewHolder) holder;

                // Widget items are strings split on //: the second field is the app-widget id and
                // an optional third names a size. parts[1] has to exist and be numeric or parsing
                // throws.
                String rawData = (String) items.get(position);
                String[] parts = rawData.split("//");
                int id = Integer.parseInt(parts[1]);
                // A recycled row may have been left mid-swipe, so its offset and fade are reset.
                pageViewHolder.swipeLayout.setTranslationX(0);
                pageViewHolder.swipeLayout.setAlpha(1f);

                RelativeLayout container = pageViewHolder.contentLayout;
                View child = container.getChildCount() > 0 ? container.getChildAt(0) : null;

                // A host view already showing the same widget id is kept, so rebinding does not
                // rebuild the widget; any other child is replaced.
                boolean isWidgetAlreadyLoaded =
                        child instanceof AppWidgetHostView && ((AppWidgetHostView) child).getAppWidgetId() == id;

                // info is null when the id has no provider; the height then keeps its default of
                // 13 percent.
                AppWidgetProviderInfo info = MyApplication.appWidgetManager.getAppWidgetInfo(id);

                AppCompatActivity activity = (AppCompatActivity) extra;

                WidgetPageFragment homeFragment = (WidgetPageFragment) host;

                if (!isWidgetAlreadyLoaded) {
                    View widgetView = MyApplication.appWidgetHost.createView(activity.getApplicationContext(), id, info);
                    widgetView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    container.removeAllViews();
                    container.addView(widgetView);
                }

                // The long-click goes on whichever view now fills the container, whether it was
                // just created or reused.
                View widgetContent = container.getChildAt(0);
                if (widgetContent != null)
                    widgetContent.setOnLongClickListener(new SettingsLongClickListener(this, 1));

                // Height is a percent of screen height; 13 is the default when no usable minimum
                // height is known.
                int calculatedHeight = 13;

                if (info != null) {
                    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                    // minHeight goes from dp to pixels, then to a percent of screen height capped
                    // at 25. E.g. 110 dp at density 2.75 is 302 px, which on a 2400
                    // px screen is 12 percent.
                    int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, info.minHeight, metrics);

                    if (heightPx > 0) {

                        calculatedHeight = (int) ((heightPx / (float) metrics.heightPixels) * 100);
                        calculatedHeight = Math.min(calculatedHeight, 25);

                    }
                }

                // Heights below 10 percent fall back to the default
                if (calculatedHeight < 10) calculatedHeight = 13;

                // A size name in the third field overrides the computed percent, ignoring the 25
                // cap, e.g. extra large gives 38. The match ignores case, and unknown names keep
                // the computed value.
                if (parts.length == 3) {

                    switch (parts[2].toLowerCase()) {
                        case "medium":
                            calculatedHeight = 19;
                            break;
                        case "large":
                            calculatedHeight = 24;
                            break;
                        case "extra large":
                            calculatedHeight = 38;
                            break;

                    }
                }

                // Width is a fixed share of the screen, e.g. 1080 px at 90 percent is 972 px.
                // Height 13 percent of 2400 px is 312 px, with a top gap of 1 percent, 24 px.
                int finalWidth = (homeFragment.screenWidth * homeFragment.widgetWidthPercent) / 100;
                int finalHeight = (homeFragment.screenHeight * calculatedHeight) / 100;

                RelativeLayout.LayoutParams finalLayoutParams = new RelativeLayout.LayoutParams(finalWidth, finalHeight);

                finalLayoutParams.setMargins(0, homeFragment.screenHeight / 100, 0, 0);

                container.setLayoutParams(finalLayoutParams);

                int dragFinalWidth = (homeFragment.screenWidth * homeFragment.widgetWidthPercent) / 100;
                // The drag handle matches the widget width, is screenWidth / 200 tall (5 px on a
                // 1080 px screen), and sits under the container.
                int dragFixedHeight = homeFragment.screenWidth / 200;

                RelativeLayout.LayoutParams dragFinalLayoutParams = new RelativeLayout.LayoutParams(dragFinalWidth, dragFixedHeight);

                dragFinalLayoutParams.addRule(RelativeLayout.BELOW, container.getId());

                View dragHandle = pageViewHolder.dragHandle;

                dragHandle.setLayoutParams(dragFinalLayoutParams);

                ImageView moveDownButton = pageViewHolder.moveDownButton;

                View infoRow = pageViewHolder.infoRow;

                // Edit mode is a static flag on the fragment that is read at bind time, so rows
                // show or hide their controls only when they are rebound.
                if (WidgetPageFragment.editMode) {
                    // The pulse animator is built once per holder and reused; it scales the widget
                    // to 0.95 and back, one second each way, without end.
                    if (pageViewHolder.wobbleAnimator == null) {
                        pageViewHolder.wobbleAnimator = ObjectAnimator.ofPropertyValuesHolder(container,
                                PropertyValuesHolder.ofFloat("scaleX", 0.95f),
                                PropertyValuesHolder.ofFloat("scaleY", 0.95f));
                        pageViewHolder.wobbleAnimator.setDuration(1000);
                        pageViewHolder.wobbleAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        pageViewHolder.wobbleAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    }
                    // The isRunning check keeps a rebind from restarting the pulse mid-cycle.
                    if (!pageViewHolder.wobbleAnimator.isRunning())
                        pageViewHolder.wobbleAnimator.start();

                    ImageView thumbnailView = pageViewHolder.thumbnailView;
                    thumbnailView.setVisibility(View.VISIBLE);

                    View actionsRow = pageViewHolder.actionsRow;
                    actionsRow.setVisibility(View.VISIBLE);
                    thumbnailView.setOnClickListener(new WidgetPageMoveListener(this, pageViewHolder, 0));

                    infoRow.setVisibility(View.VISIBLE);

                    ImageView moveUpButton = pageViewHolder.moveUpButton;
                    // Move up is hidden on the first row and move down on the last, measured
                    // against the fragment's widgetItems list.
                    moveUpButton.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    moveDownButton.setVisibility(position == homeFragment.widgetItems.size() - 1 ? View.GONE : View.VISIBLE);

                    // The same listener class serves all three taps, told apart by the code
                    // passed: 0 thumbnail, 1 up, 2 down.
                    moveUpButton.setOnClickListener(new WidgetPageMoveListener(this, pageViewHolder, 1));
                    moveDownButton.setOnClickListener(new WidgetPageMoveListener(this, pageViewHolder, 2));

                    ImageView overflowIcon = pageViewHolder.overflowIcon;
                    overflowIcon.setVisibility(View.VISIBLE);

                    // Both control rows get a dark translucent rounded background with a thin
                    // light outline, each from its own drawable.
                    GradientDrawable actionButtonStrokeDrawable = new GradientDrawable();
                    actionButtonStrokeDrawable.setColor(Color.parseColor("#CC111111"));
                    actionButtonStrokeDrawable.setCornerRadius(30f);
                    actionButtonStrokeDrawable.setStroke(2, Color.parseColor("#55ffffff"));
                    actionsRow.setBackground(actionButtonStrokeDrawable);

                    actionsRow.setPadding(10, 10, 10, 10);

                    GradientDrawable bg = new GradientDrawable();
                    bg.setColor(Color.parseColor("#CC111111"));
                    bg.setCornerRadius(30f);
                    bg.setStroke(2, Color.parseColor("#55ffffff"));

                    infoRow.setBackground(bg);
                    infoRow.setPadding(10, 10, 10, 10);

                    thumbnailView.setColorFilter(Color.WHITE);
                    overflowIcon.setColorFilter(Color.WHITE);
                    moveUpButton.setColorFilter(Color.WHITE);
                    moveDownButton.setColorFilter(Color.WHITE);

                    overflowIcon.setOnClickListener(new WidgetClickListener(this, pageViewHolder, id, 1));
                } else {
                    // cancel leaves the scale wherever the pulse stopped, so scale is set back to
                    // 1 by hand.
                    if (pageViewHolder.wobbleAnimator != null) pageViewHolder.wobbleAnimator.cancel();

                    container.setScaleX(1.0f);
                    container.setScaleY(1.0f);
                    pageViewHolder.thumbnailView.setVisibility(View.GONE);
                    infoRow.setVisibility(View.GONE);
                    pageViewHolder.overflowIcon.setVisibility(View.GONE);

                    pageViewHolder.actionsRow.setVisibility(View.GONE);
                }
                return;
        }

    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.type) {
            case 0:
                LayoutInflater from = LayoutInflater.from(parent.getContext());
                PreviewHolder previewHolder;

                // viewType 1 is an inserted player row, inflated with only a container; other rows
                // get the full preview layout.
                if (viewType == 1) previewHolder =
                        new PreviewHolder(from.inflate(R.layout.preview_dynamic, parent, false), true);
                else
                    previewHolder =
                        new PreviewHolder(from.inflate(R.layout.item_wallpaper_preview, parent, false), false);

                return previewHolder;

            case 1:
                ParallaxWallpaperActivity host = (ParallaxWallpaperActivity) this.host;
                if (viewType == 1) {
                    // The activity's header view is reused when it is not attached anywhere;
                    // otherwise a fresh header layout is inflated, since a view can have only one
                    // parent.
                    View view = host.headerView;
                    if (view == null || view.getParent() != null)
                        view = LayoutInflater.from(host.context).inflate(R.layout.layout_header, parent, false);
                    return new HeaderHolder(view);
                } else {
                    View inflate = LayoutInflater.from(host.context).inflate(R.layout.grid_item3d, parent, false);
                    ParallaxImageHolder parallaxHolder = new ParallaxImageHolder(inflate);
                    parallaxHolder.image = inflate.findViewById(R.id.previewImageView);
                    parallaxHolder.label = inflate.findViewById(R.id.nameTextView);
                    parallaxHolder.statusBadge = inflate.findViewById(R.id.statusBadge);
                    parallaxHolder.downloadIcon = inflate.findViewById(R.id.downloadIcon);
                    parallaxHolder.indexText = inflate.findViewById(R.id.wallpaperText);
                    return parallaxHolder;
                }
            case 2:
                AppHolder holder = new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false));
                holder.icon = holder.itemView.findViewById(R.id.app_icon);
                holder.label = holder.itemView.findViewById(R.id.app_name);
                holder.container = holder.itemView.findViewById(R.id.grid_item_container);
                // The label font comes from the grid fragment and the icon shape from the activity
                // held in extra, both set once per holder.
                holder.label.setTypeface(((AppsGridFragment) this.host).typeface);
                LauncherUtils.applyAdaptiveShape((AppCompatActivity) this.extra, holder.icon);
                return holder;

            case 3:
                IconViewHolder iconHolder = new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shortcut_item, parent, false));
                TextView label = iconHolder.itemView.findViewById(R.id.shortcut_label);
                ImageView icon = iconHolder.itemView.findViewById(R.id.shortcut_icon);
                iconHolder.icon = icon;
                RelativeLayout container = iconHolder.itemView.findViewById(R.id.topLay);
                // The icon is a square of 18 percent of screen width, e.g. 194 px on 1080 px,
                // centred horizontally; the label is hidden.
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(((EditIconActivity) this.host).screenWidth  * 18 / 100, ((EditIconActivity) this.host).screenWidth  * 18 / 100);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Top margin is 1 percent and bottom margin 2 percent of screen width, e.g. 10 and
                // 21 px on 1080 px, and padding is 2 percent on all sides.
                params.setMargins(0, ((EditIconActivity) this.host).screenWidth  / 100, 0, ((EditIconActivity) this.host).screenWidth  * 2 / 100);
                icon.setLayoutParams(params);
                int paddingPx = ((EditIconActivity) this.host).screenWidth  * 2 / 100;
                container.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
                label.setPadding(0, 0, 0, 0);
                // The label is laid out 28 percent wide under the icon, then hidden.
                RelativeLayout.LayoutParams labelParams =
                        new RelativeLayout.LayoutParams(((EditIconActivity) this.host).screenWidth  * 28 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                labelParams.addRule(RelativeLayout.BELOW, icon.getId());
                label.setGravity(Gravity.CENTER);
                label.setLayoutParams(labelParams);
                label.setMaxLines(2);
                label.setSingleLine(false);
                label.setVisibility(View.GONE);
                return iconHolder;
            case 4:
                ImageHolder imageHolder = new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shortcut_item, parent, false));
                TextView label2 = imageHolder.itemView.findViewById(R.id.shortcut_label);
                ImageView icon2 = imageHolder.itemView.findViewById(R.id.shortcut_icon);
                imageHolder.icon = icon2;
                RelativeLayout container2 = imageHolder.itemView.findViewById(R.id.topLay);

                // Same setup as type 3 but the icon square is 14 percent of screen width, e.g. 151
                // px on 1080 px.
                RelativeLayout.LayoutParams params2 =
                        new RelativeLayout.LayoutParams(((ShowAllIcons) this.host).screenWidth  * 14 / 100, ((ShowAllIcons) this.host).screenWidth  * 14 / 100);
                params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params2.setMargins(0, ((ShowAllIcons) this.host).screenWidth  / 100, 0, ((ShowAllIcons) this.host).screenWidth  * 2 / 100);
                icon2.setLayoutParams(params2);
                int paddingPx2 = ((ShowAllIcons) this.host).screenWidth  * 2 / 100;
                container2.setPadding(paddingPx2, paddingPx2, paddingPx2, paddingPx2);
                label2.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams labelParams2 =
                        new RelativeLayout.LayoutParams(((ShowAllIcons) this.host).screenWidth  * 28 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                labelParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                labelParams2.addRule(RelativeLayout.BELOW, icon2.getId());
                label2.setGravity(Gravity.CENTER);
                label2.setLayoutParams(labelParams2);
                label2.setMaxLines(2);
                label2.setSingleLine(false);
                label2.setVisibility(View.GONE);
                return imageHolder;
            default:
                // Widget-page rows only find their child views here; onBindViewHolder sizes and
                // fills them.
                View outerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
                PageViewHolder pageViewHolder = new PageViewHolder(outerView);
                pageViewHolder.contentLayout = outerView.findViewById(R.id.larger_content);
                pageViewHolder.dragHandle = outerView.findViewById(R.id.drag_handle);

                pageViewHolder.thumbnailView = outerView.findViewById(R.id.thumbnail_view);
                pageViewHolder.swipeLayout = outerView.findViewById(R.id.swipeLay);
                pageViewHolder.infoRow = outerView.findViewById(R.id.info_row);
                pageViewHolder.moveUpButton = outerView.findViewById(R.id.action_move_up);
                pageViewHolder.moveDownButton = outerView.findViewById(R.id.action_move_down);
                pageViewHolder.overflowIcon = outerView.findViewById(R.id.action_overflow);
                pageViewHolder.actionsRow = outerView.findViewById(R.id.actionsLay);
                return pageViewHolder;

        }
    }
}
