/*
 * Shows one category of apps as a grid of tiles. The user can drag a tile onto another to reorder
 * the two, drop it on a remover view to take it out, or add apps through a checkbox dialog.
 * onAttach captures the activity and screen width. onCreate reads the category from the "param"
 * argument and registers a reload receiver. onCreateView builds the view, then either calls
 * loadApps or starts a background task when no saved list exists. Each change is saved through
 * ListPreferences under the category key, and loadApps then rebuilds every tile; the grid layout
 * and visible list are static, so instances share them.
 */
package app.home;

import receivers.HomeIconsReceiver;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.receivers.MyNotificationService;

import prefs.ListPreferences;
import app.actions.ActionTask;
import app.actions.DeferredAction;
import app.actions.LauncherUtils;
import app.orbit.popup.ShortcutPopupHelper;

import com.google.android.material.imageview.ShapeableImageView;
import com.nex3z.flowlayout.FlowLayout;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every tile, the grid and the remover share this fragment as drag listener, so onDrag tells them
 * apart by their tags.
 */
public class CategoryFragment extends Fragment implements View.OnDragListener {
    /**
     * Shared by every instance; at most four tasks, such as the initial AssetLoadTask, run at
     * once.
     */
    public static final ExecutorService backgroundExecutor = Executors.newFixedThreadPool(4);
    /**
     * Static, and reassigned in onCreateView, so the most recently created view owns it.
     */
    public static FlowLayout appsLayout;
    /**
     * Static copy of the visible entries; a tile's id equals its entry's position in this list.
     */
    public static ArrayList categoryApps;
    public ConstraintLayout mainLayout;
    /**
     * 0 means not yet captured: set on the first drag-location event and reset to 0 on drop and on
     * drag end.
     */
    public float dragStartY;
    public Handler handler;
    public int screenWidth;
    public ActionTask actionTask;

    public ImageView backButton;
    public TextView titleText;
    public Typeface typeface;

    public TranslateAnimation dragAnimation;
    public TextView noDataText;
    public Dialog dialog;
    public FragmentActivity activity;
    public ListPreferences listPreferences;
    public boolean labelMode;
    public String category;
    public float dragStartX;
    /**
     * onDrag compares tags by reference with ==, so a view is recognized only when tagged with
     * these fields' own values.
     */
    public final String stillViewTag = "CAT_STILL_VIEW";
    public final String dragViewTag = "CAT_DRAG_VIEW";
    /**
     * Registered for the local "reload_page" broadcast in onCreate and unregistered in onDestroy.
     */
    public final HomeIconsReceiver reloadReceiver = new HomeIconsReceiver(this, 13);
    public final String appPackTag = "APP_PACK";
    public String dragPackage = "";
    public final String removerTag = "TAG_REMOVER";
    public String iconStyle;
    /**
     * Icon side as a percent of screen width; the label's top margin is this plus 2 percent, so
     * the label starts below the icon.
     */
    public final int iconSizePercent = 16;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A set, so an entry checked more than once is still appended only once by saveCheckedApps.
     */
    public final HashSet itemSet = new HashSet();
    public String dragActivity = "";
    public final ArrayList viewList = new ArrayList();
    public String dragUser = "";
    public boolean isDragging = false;
    public ArrayList itemList;
    public long lastEventTime;
    public float lastX;
    public float lastY;
    public RelativeLayout selectedLayout = null;

    /**
     * Rebuilds the grid from the stored list: uninstalled apps are dropped and that is written
     * back, then hidden apps are dropped only from the in-memory copy, so hidden entries stay
     * stored but get no tile. Each entry is split on "//" with field 1 as package, field 2 as
     * activity, field 3 as label and an optional fifth field as user id.
     */
    public final void loadApps() {
        this.labelMode = LauncherUtils.isLabelMode(this.activity);
        ListPreferences preferences = new ListPreferences(this.activity, 18);
        // A fresh list replaces the static one, so tile ids restart at 0 on every rebuild.
        categoryApps = new ArrayList();
        categoryApps.addAll(preferences.getList(this.category));
        this.iconStyle = LauncherUtils.getIconStyle(this.activity);
        this.typeface = LauncherUtils.getTypeface(this.activity);
        // All old tiles go first; every call builds the whole grid again.
        appsLayout.removeAllViews();
        Iterator<String> it = categoryApps.iterator();
        while (it.hasNext()) {
            // Each entry must contain at least one "//", since index 1 is read unconditionally.
            if (!LauncherUtils.isAppInstalled(this.activity, it.next().split("//")[1])) {
                it.remove();
            }
        }
        // Only uninstalled apps have been removed at this point, so the saved list keeps hidden
        // ones.
        preferences.saveList(this.category, categoryApps);
        Iterator<String> hiddenIt = categoryApps.iterator();
        while (hiddenIt.hasNext()) {
            if (LauncherUtils.getHiddenApps(this.activity).contains(hiddenIt.next().split("//")[1])) {
                hiddenIt.remove();
            }
        }
        // The empty message follows the visible apps, so a category holding only hidden apps shows
        // it.
        if (categoryApps.size() > 0) {
            this.noDataText.setVisibility(View.GONE);
        } else {
            this.noDataText.setVisibility(View.VISIBLE);
        }
        for (int index = 0; index < categoryApps.size(); index++) {
            String[] parts = ((String) categoryApps.get(index)).split("//");
            // Entries with fewer than four fields get no tile, so no tile carries their position
            // as id.
            if (parts.length >= 4) {
                String packageName = parts[1];
                String activityName = parts[2];
                String label = parts[3];
                String userId = parts.length >= 5 ? parts[4] : null;
                RelativeLayout tile = new RelativeLayout(this.activity);
                // A tile is a quarter of screen width, e.g. 270px on a 1080px screen, with its
                // content centred horizontally.
                tile.setLayoutParams(new ViewGroup.LayoutParams((this.screenWidth * 25) / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
                tile.setGravity(Gravity.CENTER_HORIZONTAL);
                // The id is the entry's position in categoryApps, which onDrag uses to swap or
                // remove entries.
                tile.setId(index);
                tile.setTag(this.stillViewTag);
                tile.setOnDragListener(this);
                appsLayout.addView(tile);
                ShapeableImageView icon = new ShapeableImageView(this.activity);
                // On a 1080px screen the icon is 172px square (1080*16/100, truncated).
                int iconSize = (this.screenWidth * this.iconSizePercent) / 100;
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                FragmentActivity hostActivity = this.activity;
                LauncherUtils.loadAppIcon(hostActivity, packageName, activityName, this.iconStyle, icon, LauncherUtils.getUserHandle(hostActivity, userId));
                icon.setLayoutParams(iconParams);
                LauncherUtils.applyIconShape(this.activity, icon);
                tile.addView(icon);
                TextView textView = new TextView(this.activity);
                RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams((this.screenWidth * 25) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Side margins are 1% and the bottom 3% of width; the top margin of 18% (194px at
                // 1080px) places the label below the 16% icon.
                labelParams.setMargins(this.screenWidth / 100, ((this.iconSizePercent + 2) * this.screenWidth) / 100, this.screenWidth / 100, (this.screenWidth * 3) / 100);
                textView.setLayoutParams(labelParams);
                textView.setGravity(Gravity.CENTER);
                textView.setMaxLines(1);
                textView.setText(label);
                textView.setTextColor(Color.WHITE);
                textView.setTypeface(LauncherUtils.getTypeface(this.activity));
                tile.addView(textView);
                // Outside English locales the stored label is replaced by the system app label, or
                // by the package name when the package is not found.
                if (!Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
                    FragmentActivity labelContext = this.activity;
                    String appLabel;
                    try {
                        PackageManager packageManager = labelContext.getPackageManager();
                        appLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        appLabel = packageName;
                    }
                    textView.setText(appLabel);
                }
                // Label mode hides the icon and shows a 25% x 20% text box of up to two lines.
                if (this.labelMode) {
                    icon.setVisibility(View.GONE);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                    textView.setBackground(LauncherUtils.getLabelBackground(this.activity));
                    int padding = this.screenWidth / 100;
                    textView.setPadding(padding, 0, padding, 0);
                    RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams((this.screenWidth * 25) / 100, (this.screenWidth * 20) / 100);
                    int margin = this.screenWidth / 100;
                    boxParams.setMargins(margin, margin, margin, margin);
                    textView.setLayoutParams(boxParams);
                    textView.setTextColor(LauncherUtils.getTextColor(this.activity));
                    textView.setShadowLayer(15.0f, 0.0f, 0.0f, LauncherUtils.getTextColor(this.activity));
                    textView.setMaxLines(2);
                } else {
                    icon.setVisibility(View.VISIBLE);
                }
                // The one-element array lets the tile's touch listener keep a flag it can change,
                // and the system touch slop in pixels is passed in with it.
                int scaledTouchSlop = ViewConfiguration.get(this.activity).getScaledTouchSlop();
                boolean[] touchState = {false};
                tile.setOnTouchListener(new ShortcutTouchListener(this, packageName, activityName, userId, index, tile, touchState, icon, scaledTouchSlop));
                ImageView badge = new ImageView(this.activity);
                RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams((LauncherUtils.getBadgeSizePercent(this.activity) * this.screenWidth) / 100, (LauncherUtils.getBadgeSizePercent(this.activity) * this.screenWidth) / 100);
                // The badge is aligned to the parent's end edge.
                badgeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                badgeParams.setMargins(0, 0, (this.screenWidth * 3) / 100, 0);
                badge.setLayoutParams(badgeParams);
                badge.setBackground(LauncherUtils.getBadgeDrawable(this.activity));
                badge.setVisibility(View.GONE);
                badge.setTag("home_noti_icon");
                tile.addView(badge);
                // The badge stays hidden unless the mode is "on" and the package is in the
                // notification service's set.
                if (LauncherUtils.getNotificationBadgeMode(this.activity).equalsIgnoreCase("on")) {
                    if (MyNotificationService.notifiedPackages.contains(packageName)) {
                        badge.setVisibility(View.VISIBLE);
                    } else {
                        badge.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Returning true for every event, including start, keeps this view receiving the rest of the
     * drag.
     */
    @Override
    public final boolean onDrag(View view, DragEvent dragEvent) {
        // The local state is the view passed when the drag began; it is dereferenced in most
        // branches, so a drag must carry a view there.
        View draggedView = (View) dragEvent.getLocalState();
        String stillTag = this.stillViewTag;
        int action = dragEvent.getAction();
        // Branches by action: location checks popup dismissal, drop commits a swap or removal,
        // drag end resets, and entered or exited animate tiles or tint the remover.
        if (action != DragEvent.ACTION_DRAG_LOCATION) {
            String removeTag = this.removerTag;
            if (action != DragEvent.ACTION_DROP) {
                if (action != DragEvent.ACTION_DRAG_ENDED) {
                    String dragTag = this.dragViewTag;
                    if (action != DragEvent.ACTION_DRAG_ENTERED) {
                        if (action == DragEvent.ACTION_DRAG_EXITED) {
                            // Reverses the entered animation: the tile slides from the offset back
                            // to its own place over 200ms.
                            if (view.getTag() == stillTag && draggedView.getTag() == dragTag) {
                                int[] dragLocation = new int[2];
                                draggedView.getLocationInWindow(dragLocation);
                                int[] dragLocation2 = new int[2];
                                draggedView.getLocationInWindow(dragLocation2);
                                // Both reads of the dragged view give the same point, so dx and dy
                                // are 0 and the start offset reduces to the dragged view's
                                // position minus the tile's.
                                int dx = dragLocation[0] - dragLocation2[0];
                                int dy = dragLocation[1] - dragLocation2[1];
                                int[] targetLocation = new int[2];
                                view.getLocationInWindow(targetLocation);
                                int[] dragLocation3 = new int[2];
                                draggedView.getLocationInWindow(dragLocation3);
                                int targetDx = targetLocation[0] - dragLocation2[0];
                                int targetDy = targetLocation[1] - dragLocation3[1];
                                TranslateAnimation translateAnimation = new TranslateAnimation(dx - targetDx, 0.0f, dy - targetDy, 0.0f);
                                this.dragAnimation = translateAnimation;
                                translateAnimation.setDuration(200L);
                                this.dragAnimation.setFillAfter(true);
                                view.startAnimation(this.dragAnimation);
                            }
                            // Multiplying by white leaves the remover's drawable colors as they
                            // are, undoing the red tint.
                            if (draggedView.getTag() == dragTag && view.getTag() == removeTag) {
                                ((ImageView) view).getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                            }
                        }
                    } else {
                        // A tile entered by the dragged tile slides onto the dragged tile's slot
                        // and stays there, because fill-after keeps the end position. Example:
                        // dragged tile at x=100, target at x=370 gives an x offset of 0-(370-100)
                        // = -270, so the target slides 270px left.
                        if (view.getTag() == stillTag && draggedView.getTag() == dragTag) {
                            int[] enterLocation = new int[2];
                            draggedView.getLocationInWindow(enterLocation);
                            int[] enterLocation2 = new int[2];
                            draggedView.getLocationInWindow(enterLocation2);
                            int enterDx = enterLocation[0] - enterLocation2[0];
                            int enterDy = enterLocation[1] - enterLocation2[1];
                            int[] enterTarget = new int[2];
                            view.getLocationInWindow(enterTarget);
                            int[] enterLocation3 = new int[2];
                            draggedView.getLocationInWindow(enterLocation3);
                            int enterTargetDx = enterTarget[0] - enterLocation2[0];
                            int enterTargetDy = enterTarget[1] - enterLocation3[1];
                            TranslateAnimation enterAnimation = new TranslateAnimation(0.0f, enterDx - enterTargetDx, 0.0f, enterDy - enterTargetDy);
                            this.dragAnimation = enterAnimation;
                            enterAnimation.setDuration(200L);
                            this.dragAnimation.setFillEnabled(true);
                            this.dragAnimation.setFillAfter(true);
                            this.dragAnimation.setFillEnabled(true);
                            view.startAnimation(this.dragAnimation);
                        }
                        // Dragging over the remover tints its drawable red until the drag exits
                        // it.
                        if (draggedView.getTag() == dragTag && view.getTag() == removeTag) {
                            ((ImageView) view).getDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                        }
                    }
                } else {
                    // The start point resets for the next drag, and the deferred action is posted
                    // to the dragged view's queue so it runs after this event returns.
                    this.dragStartX = 0.0f;
                    this.dragStartY = 0.0f;
                    ((View) dragEvent.getLocalState()).post(new DeferredAction(this, 16, draggedView));
                }
            } else {
                this.dragStartX = 0.0f;
                this.dragStartY = 0.0f;
                if (view.getTag() == stillTag && draggedView.getTag() == this.dragViewTag) {
                    // View ids equal list positions, so this swaps the two entries, then persists
                    // and rebuilds. The stored list also holds the hidden apps, so the same two
                    // entries are swapped there by value.
                    Collections.swap(categoryApps, view.getId(), draggedView.getId());
                    // Retagged as still before the rebuild; loadApps replaces every tile right
                    // after.
                    draggedView.setTag(stillTag);
                    ArrayList stored = this.listPreferences.getList(this.category);
                    // After the first swap, get(view.getId()) holds the dragged entry and
                    // get(draggedView.getId()) the target's. Example: visible [A,B,C], stored
                    // [A,H,B,C]; dropping tile 0 on tile 2 gives [C,B,A] and swaps stored indexes
                    // 3 and 0 into [C,H,B,A]. indexOf finds first matches, so duplicates swap
                    // their first copies.
                    Collections.swap(stored, stored.indexOf(categoryApps.get(view.getId())), stored.indexOf(categoryApps.get(draggedView.getId())));
                    this.listPreferences.saveList(this.category, stored);
                    loadApps();
                }
                if (draggedView.getTag() == this.dragViewTag && view.getTag() == removeTag) {
                    // getId() is an int, so remove(int) drops by position, not by value; the stored
                    // list, which also holds the hidden apps, drops the same entry by value.
                    ArrayList stored = this.listPreferences.getList(this.category);
                    // Example: visible [A,B], stored [A,H,B]; dropping tile 1 removes B from both,
                    // leaving stored [A,H].
                    stored.remove(categoryApps.remove(draggedView.getId()));
                    this.listPreferences.saveList(this.category, stored);
                    loadApps();
                }
            }
        } else {
            // 0 marks an unset start, so the first location event records where the drag began.
            if (this.dragStartX == 0.0f) {
                this.dragStartX = dragEvent.getX();
            }
            if (this.dragStartY == 0.0f) {
                this.dragStartY = dragEvent.getY();
            }
            // Slop is 2% of width, computed in integers before becoming a float, e.g. 21 on a
            // 1080px screen; moving further than that on any axis dismisses the shortcut popup.
            float slop = (this.screenWidth * 2) / 100;
            float startX = this.dragStartX;
            float startY = this.dragStartY;
            Log.e("locc", dragEvent.getX() + "  " + dragEvent.getY());
            if (dragEvent.getX() > startX + slop || dragEvent.getX() < startX - slop || dragEvent.getY() > startY + slop || dragEvent.getY() < startY - slop) {
                ShortcutPopupHelper.dismissPopup();
            }
        }
        return true;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity or this cast throws.
        this.activity = (FragmentActivity) context;
        // This pixel width sizes every tile, icon, margin and slop distance in this class.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Without arguments, category, listPreferences, handler and actionTask stay null, yet
        // onCreateView dereferences category, so a "param" argument is required.
        if (arguments != null) {
            String string = arguments.getString("param");
            this.category = string;
            // Also written to a static field in LauncherUtils, so the most recently created
            // fragment's category is the one held there.
            LauncherUtils.currentCategory = string;
            LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.reloadReceiver, new IntentFilter("reload_page"));
            this.listPreferences = new ListPreferences(this.activity, 18);
            // The no-argument Handler binds to the current thread's looper, which is the main
            // thread during onCreate.
            this.handler = new Handler();
            this.actionTask = new ActionTask(this, 25);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.category_grid, viewGroup, false);
        // Resets the static list before the first load.
        categoryApps = new ArrayList();
        this.typeface = LauncherUtils.getTypeface(this.activity);
        this.iconStyle = LauncherUtils.getIconStyle(this.activity);
        this.mainLayout = inflate.findViewById(R.id.main_con);
        appsLayout = inflate.findViewById(R.id.inner_view2);
        this.titleText = inflate.findViewById(R.id.name2);
        this.noDataText = inflate.findViewById(R.id.nodata);
        this.backButton = inflate.findViewById(R.id.img_back);
        // A tile dropped on the remover leaves the category; a long press on the title deletes it.
        ImageView remover = inflate.findViewById(R.id.remover);
        remover.setTag(this.removerTag);
        remover.setOnDragListener(this);
        this.titleText.setOnLongClickListener(new DeleteCategoryLongClickListener(this));
        SharedPreferences sharedPreferences = null;
        if (this.activity != null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
            sharedPreferences.edit();
        }
        String key = this.category;
        String noPrefSaved = "NOPREFSAVED";
        ArrayList savedList = new ArrayList();
        if (sharedPreferences != null) {
            ArrayList parsedList = new ArrayList();
            // The saved list is a JSON array string under the category name, and "NOPREFSAVED"
            // means no value yet; matches() tests the whole string as a regex, which for this
            // literal acts as equality.
            String json = sharedPreferences.getString(key, "NOPREFSAVED");
            if (!json.matches(noPrefSaved)) {
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        parsedList.add(jsonArray.getString(i));
                    }
                    savedList = parsedList;
                } catch (JSONException e) {
                    savedList = parsedList;
                    savedList.clear();
                }
            }
        }
        appsLayout.setOnDragListener(this);
        appsLayout.setOnClickListener(new BackgroundClickListener(1));
        this.mainLayout.setOnClickListener(new BackgroundClickListener(2));
        // An empty or missing list hands off to AssetLoadTask on the shared pool; otherwise the
        // grid is built right away.
        if (savedList.size() == 0) {
            backgroundExecutor.execute(new AssetLoadTask(this, 0));
        } else {
            loadApps();
        }
        // The raw category name stays as the title unless one of the names below, matched ignoring
        // case, maps to a localized string resource.
        this.titleText.setText(this.category);
        if (this.category.equalsIgnoreCase("social")) {
            this.titleText.setText(R.string.cat_social);
        } else if (this.category.equalsIgnoreCase("Media")) {
            this.titleText.setText(R.string.cat_media);
        } else if (this.category.equalsIgnoreCase("Video")) {
            this.titleText.setText(R.string.cat_vedio);
        } else if (this.category.equalsIgnoreCase("payment")) {
            this.titleText.setText(R.string.cat_payment);
        } else if (this.category.equalsIgnoreCase("Games")) {
            this.titleText.setText(R.string.cat_games);
        } else if (this.category.equalsIgnoreCase("Shopping")) {
            this.titleText.setText(R.string.cat_shopping);
        } else if (this.category.equalsIgnoreCase("kids")) {
            this.titleText.setText(R.string.cat_kids);
        } else if (this.category.equalsIgnoreCase("Life style")) {
            this.titleText.setText(R.string.cat_life_st);
        } else if (this.category.equalsIgnoreCase("music")) {
            this.titleText.setText(R.string.cat_music);
        } else if (this.category.equalsIgnoreCase("photos")) {
            this.titleText.setText(R.string.cat_photos);
        } else if (this.category.equalsIgnoreCase("Productivity")) {
            this.titleText.setText(R.string.cat_prod);
        } else if (this.category.equalsIgnoreCase("tools")) {
            this.titleText.setText(R.string.cat_tools);
        } else if (this.category.equalsIgnoreCase("google")) {
            this.titleText.setText(R.string.cat_google);
        } else if (this.category.equalsIgnoreCase("Business")) {
            this.titleText.setText(R.string.biz);
        } else if (this.category.equalsIgnoreCase("Communication")) {
            this.titleText.setText(R.string.com);
        } else if (this.category.equalsIgnoreCase("Entertainment")) {
            this.titleText.setText(R.string.ent);
        } else if (this.category.equalsIgnoreCase("Transport")) {
            this.titleText.setText(R.string.tra);
        } else if (this.category.equalsIgnoreCase("Personalisation")) {
            this.titleText.setText(R.string.per);
        }
        this.titleText.setTypeface(LauncherUtils.getTypeface(this.activity));
        this.titleText.setTextColor(Color.WHITE);
        // The back button uses mode 0 of BackClickListener, while the title and the empty message
        // share mode 1.
        this.backButton.setOnClickListener(new BackClickListener(this, 0));
        this.titleText.setOnClickListener(new BackClickListener(this, 1));
        this.noDataText.setOnClickListener(new BackClickListener(this, 1));
        return inflate;
    }

    /**
     * The add-apps dialog: every drawer app with a checkbox (AppCheckListAdapter fills itemSet),
     * and a save button below.
     */
    public final void showAppsDialog() {
        // Cleared so checks from an earlier opening are not saved again.
        this.itemSet.clear();
        this.itemList = new ArrayList();
        // A copy of the drawer's list; if that list is null, the dialog shows no apps.
        if (AppDrawerFragment.appList != null) {
            this.itemList.addAll(AppDrawerFragment.appList);
        }
        this.dialog = new Dialog(this.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout page = new LinearLayout(this.activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackground(LauncherUtils.createCardBackground(this.activity, 0, false));
        IndexFastScrollRecyclerView appList = new IndexFastScrollRecyclerView(this.activity);
        appList.setLayoutManager(new LinearLayoutManager(this.activity));
        appList.setAdapter(new AppCheckListAdapter(this, this.activity, this.itemList, LauncherUtils.isTextOnlyMode(this.activity)));
        // Height 0 with weight 1 gives the list all the space left above the save button.
        page.addView(appList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        TextView saveButton = new TextView(this.activity);
        int padding = (this.screenWidth * 4) / 100;
        saveButton.setPadding(padding, padding, padding, padding);
        saveButton.setGravity(Gravity.CENTER);
        saveButton.setText(R.string.save_changes);
        saveButton.setTextColor(Color.WHITE);
        saveButton.setTypeface(this.typeface);
        saveButton.setOnClickListener(new BackClickListener(this, 2));
        page.addView(saveButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.dialog.setContentView(page);
        this.dialog.show();
    }

    /**
     * Appends the checked apps that the category does not hold yet, saves and rebuilds the grid.
     */
    public final void saveCheckedApps() {
        // Works on the stored list, so apps already in the category, hidden ones included, are not
        // added twice; new entries follow the set's iteration order, which a HashSet leaves
        // unspecified.
        ArrayList saved = this.listPreferences.getList(this.category);
        for (Object item : this.itemSet) {
            if (!saved.contains(item)) {
                saved.add(item);
            }
        }
        this.listPreferences.saveList(this.category, saved);
        // Needs showAppsDialog to have set dialog first.
        this.dialog.dismiss();
        loadApps();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Registered in onCreate() only when arguments were given; unregistering an unregistered
        // receiver does nothing.
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.reloadReceiver);
        Handler handler = this.handler;
        if (handler != null) {
            // Drops pending posts of actionTask so it does not run after destruction.
            handler.removeCallbacks(this.actionTask);
        }
        Dialog dialog = this.dialog;
        // Dismissed here so the dialog window does not outlive its activity.
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
