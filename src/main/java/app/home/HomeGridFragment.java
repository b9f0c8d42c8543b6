/*
 * Draws the home screen from the stored "home_apps_list" strings and handles dragging its icons.
 * populateHome reads that list, or seeds it on first run, and blanks uninstalled and hidden apps
 * in memory. It then builds one view per entry inside a honeycomb or circle container, and gives
 * each entry's first child the entry's list index as its id. The fragment is the drag listener for
 * those slots, for the root layout and for six edit tiles. onDrag reads the ids back to swap or
 * blank entries, saves the list and calls populateHome again, or it starts the action of the tile
 * dropped on. animateEditMode fades HomePageFragment's static views and the tile panel in and out.
 */
package app.home;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.customs.EditIconActivity;
import appmania.launcher.orbitui.ui.customs.UninstallActivity;
import appmania.launcher.orbitui.ui.receivers.MyNotificationService;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Collections;

import adapters.FolderClickListener;
import adapters.WallpaperAdapter;
import app.actions.ActionTask;
import app.actions.DialogDismissListener;
import app.actions.LauncherUtils;
import app.orbit.popup.HoneyCombLayout;
import app.orbit.popup.ShortcutPopupHelper;
import layouts.CircleLayout;
import prefs.ListPreferences;
import receivers.HomeIconsReceiver;
import tasks.DragEndRunnable;

/**
 * Home-screen fragment that draws the saved home items into a honeycomb or circle container. It is
 * also the drag listener for every home slot and for the six edit-menu tiles, which act as drop
 * targets for an icon being dragged.
 */
public class HomeGridFragment extends androidx.fragment.app.Fragment implements View.OnDragListener {

    /**
     * Set in onAttach and used as the context for every view, preference, dialog and intent
     * created here.
     */
    public FragmentActivity hostActivity;

    public Handler handler;
    public long touchDownTime;
    public long lastTouchTime;
    public float touchDownX;
    public float touchDownY;

    /**
     * Static, so every time any instance creates its view, this field is replaced for all
     * instances.
     */
    public static RelativeLayout homeContainer;
    /**
     * Registered as a drag listener in onCreateView, so drag events over it also reach onDrag.
     */
    public ConstraintLayout rootLayout;
    /**
     * Shared by every view this fragment listens on, since one onDrag handles every slot and tile.
     */
    public float dragStartX = 0;
    public float dragStartY = 0;
    public boolean isDragging = false;
    /**
     * Holds only the most recent shift animation. Each ENTERED or EXITED on an icon replaces it.
     */
    public TranslateAnimation dragAnimation;

    /**
     * Black oval behind the menu, kept at alpha 0 except while edit mode is shown.
     */
    public RelativeLayout dimOverlay;
    /**
     * Container shown by animateEditMode(true). Its background is tinted with the first theme
     * colour each time it opens.
     */
    public ConstraintLayout menuPanel;
    public RelativeLayout customiseTile, changeAppTile , privacyTile , appInfoTile , removeTile , uninstallTile;

    /**
     * onDrag compares view tags against these fields with ==, and onCreateView sets each one on
     * its tile, so both sides use the same string objects.
     */
    public final String tagCustomise = "TAG_CUSTOMISE";
    public final String tagChangeApp = "TAG_CHANGE_APP";
    public final String tagPrivacySecurity = "TAG_PRIVACY_SECURITY";
    public final String tagAppInfo = "TAG_APP_INFO";
    public final String tagRemove = "TAG_REMOVE";
    public final String tagUninstall = "TAG_UNINSTALL";

    /**
     * Read by the customise, app info and uninstall drop actions as the dragged app's identity,
     * while iconIndex is read by the change-app action. They start as empty strings and 0.
     */
    public String activityName = "";
    public String packageName = "";
    public int iconIndex= 0;
    /**
     * Reloaded by every populateHome call. The folder title and the exclusion dialog use it, so it
     * is null until populateHome has run.
     */
    public Typeface typeface;

    /**
     * Display names of the home styles. populateHome compares the stored style, ignoring case,
     * only with "honey comb" and "circle".
     */
    public final ArrayList layoutNames = new ArrayList();

    public final HomeIconsReceiver homeIconsReceiver = new HomeIconsReceiver(this, 14);

    // Sizes in percent of the screen width
    public final int slotWidthPercent = 19;
    /**
     * All four values are percentages of screen width, including the heights. At 1080 px an empty
     * slot is 205 x 183 and an icon is 183 x 183.
     */
    public final int slotHeightPercent = 17;
    public final int iconWidthPercent = 17;
    public final int iconHeightPercent = 17;

    /**
     * Pixel size of the display, read in onAttach. Almost every dimension in this class is a
     * percentage of screenWidth.
     */
    public int screenWidth, screenHeight;

    /**
     * The host must be a FragmentActivity, otherwise the cast throws. Screen size is read only here,
     * once per attach.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (FragmentActivity) context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The no-argument Handler is bound to the calling thread's looper. The receiver listens for
     * "load_home_icons" broadcasts.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(homeIconsReceiver, new IntentFilter("load_home_icons"));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate() goes with this instance.
        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(homeIconsReceiver);
    }

    /**
     * Depends on screenWidth and screenHeight from attach. Each tile is 32% of width (345 px at
     * 1080), with a margin of 3% of height (70 px at 2340).
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the home layout and looks up its views by resource id. The overlay, panel, root
        // and tiles are used without null checks, so each must exist in that layout.
        View rootView = inflater.inflate(2131492973, container, false);
        homeContainer = rootView.findViewById(2131296386);

        dimOverlay = rootView.findViewById(2131296423);
        rootLayout = rootView.findViewById(2131296895);

        menuPanel = rootView.findViewById(2131296792);

        // The overlay is a black oval, and only its alpha changes later.
        GradientDrawable dimBg = new GradientDrawable();
        dimBg.setShape(GradientDrawable.OVAL);
        dimBg.setColor(Color.parseColor("#000000"));
        dimOverlay.setBackground(dimBg);
        // The overlay starts fully transparent, and animateEditMode fades it in and out.
        dimOverlay.setAlpha(0f);

        customiseTile = rootView.findViewById(2131296662);
        changeAppTile = rootView.findViewById(2131296663);
        privacyTile = rootView.findViewById(2131296664);
        appInfoTile = rootView.findViewById(2131296665);
        removeTile = rootView.findViewById(2131296666);
        uninstallTile = rootView.findViewById(2131296667);

        // The tiles are drop targets, and the tags set below are how onDrag tells them apart.
        customiseTile.setOnDragListener(this);
        changeAppTile.setOnDragListener(this);
        privacyTile.setOnDragListener(this);
        appInfoTile.setOnDragListener(this);
        removeTile.setOnDragListener(this);
        uninstallTile.setOnDragListener(this);

        customiseTile.setTag(tagCustomise);
        changeAppTile.setTag(tagChangeApp);
        privacyTile.setTag(tagPrivacySecurity);
        appInfoTile.setTag(tagAppInfo);
        removeTile.setTag(tagRemove);
        uninstallTile.setTag(tagUninstall);

        // Tile numbers 1–6 pick corner shapes in createTileBackground and must stay matched to
        // these tiles.
        customiseTile.setBackground(createTileBackground(1,false));
        changeAppTile.setBackground(createTileBackground(2,false));
        privacyTile.setBackground(createTileBackground(3,false));
        appInfoTile.setBackground(createTileBackground(4,false));
        removeTile.setBackground(createTileBackground(5,false));
        uninstallTile.setBackground(createTileBackground(6,false));

        // Top-row tiles are customise, change app and privacy. Each gets an icon-and-label column
        // from createTile, centred horizontally under a top margin.
        LinearLayout customiseTileLayout = createTile(ResourcesCompat.getDrawable(getResources(), 2131165480, null), getString(2131820804));
        RelativeLayout.LayoutParams customiseLayoutParams = new RelativeLayout.LayoutParams((screenWidth*32)/100, ViewGroup.LayoutParams.WRAP_CONTENT);
        customiseLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        customiseTileLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        customiseLayoutParams.setMargins(0,(screenHeight*3)/100,0,0);
        customiseTileLayout.setLayoutParams(customiseLayoutParams);
        customiseTile.addView(customiseTileLayout);

        LinearLayout changeAppTileLayout = createTile(ResourcesCompat.getDrawable(getResources(), 2131165379, null), getString(2131820716));
        RelativeLayout.LayoutParams changeAppLayoutParams = new RelativeLayout.LayoutParams((screenWidth*32)/100, ViewGroup.LayoutParams.WRAP_CONTENT);
        changeAppLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        changeAppTileLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        changeAppLayoutParams.setMargins(0,(screenHeight*3)/100,0,0);
        changeAppTileLayout.setLayoutParams(changeAppLayoutParams);
        changeAppTile.addView(changeAppTileLayout);

        LinearLayout privacyTileLayout = createTile(ResourcesCompat.getDrawable(getResources(), 2131165370, null), getString(2131820941));
        RelativeLayout.LayoutParams privacyLayoutParams = new RelativeLayout.LayoutParams((screenWidth*32)/100, ViewGroup.LayoutParams.WRAP_CONTENT);
        privacyLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        privacyTileLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        privacyLayoutParams.setMargins(0,(screenHeight*3)/100,0,0);
        privacyTileLayout.setLayoutParams(privacyLayoutParams);
        privacyTile.addView(privacyTileLayout);

        // Bottom-row tiles are app info, remove and uninstall.
        LinearLayout appInfoTileLayout = createTile(ResourcesCompat.getDrawable(getResources(), 2131165352, null), getString(2131820624));
        RelativeLayout.LayoutParams appInfoLayoutParams = new RelativeLayout.LayoutParams((screenWidth*32)/100, ViewGroup.LayoutParams.WRAP_CONTENT);
        appInfoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The bottom-row tiles sit against the parent's bottom edge, so their margin goes at the
        // bottom instead of the top.
        appInfoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        appInfoTileLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        appInfoLayoutParams.setMargins(0,0,0,(screenHeight*3)/100);
        appInfoTileLayout.setLayoutParams(appInfoLayoutParams);
        appInfoTile.addView(appInfoTileLayout);

        LinearLayout removeTileLayout = createTile(ResourcesCompat.getDrawable(getResources(), 2131165481, null), getString(2131821260));
        RelativeLayout.LayoutParams removeLayoutParams = new RelativeLayout.LayoutParams((screenWidth*32)/100, ViewGroup.LayoutParams.WRAP_CONTENT);
        removeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        removeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        removeTileLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        removeLayoutParams.setMargins(0,0,0,(screenHeight*3)/100);
        removeTileLayout.setLayoutParams(removeLayoutParams);
        removeTile.addView(removeTileLayout);

        LinearLayout uninstallTileLayout = createTile(ResourcesCompat.getDrawable(getResources(), 2131165479, null), getString(2131821412));
        RelativeLayout.LayoutParams uninstallLayoutParams = new RelativeLayout.LayoutParams((screenWidth*32)/100, ViewGroup.LayoutParams.WRAP_CONTENT);
        uninstallLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        uninstallLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        uninstallTileLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        uninstallLayoutParams.setMargins(0,0,0,(screenHeight*3)/100);
        uninstallTileLayout.setLayoutParams(uninstallLayoutParams);
        uninstallTile.addView(uninstallTileLayout);

        // Cleared first, so a view made again does not list the names twice.
        layoutNames.clear();
        // The order here is display order only, and populateHome does not read this list.
        layoutNames.add("Honey Comb");
        layoutNames.add("Circle");
        layoutNames.add("Grid");
        layoutNames.add("List");

        FragmentActivity host = hostActivity;
        // The home scale comes from LauncherUtils.getHomeScale and is applied on both axes around
        // the container's centre.
        if (homeContainer != null && host != null) {
            homeContainer.setScaleX(LauncherUtils.getHomeScale(host));
            homeContainer.setScaleY(LauncherUtils.getHomeScale(host));
        }

        // Touches on the bare home area go to GestureTouchListener. Slots set their own touch and
        // click listeners in populateHome.
        homeContainer.setOnTouchListener(new GestureTouchListener(this));
        rootLayout.setOnDragListener(this);

        // Needs homeContainer and hostActivity to be set first.
        populateHome();

        return rootView;
    }

    /**
     * The icon is a square 8% of width with a 1% margin on each side: 86 px and 10 px at 1080.
     */
    public final LinearLayout createTile(Drawable iconRes, String label) {
        LinearLayout tile = new LinearLayout(hostActivity);
        tile.setOrientation(LinearLayout.VERTICAL);

        ImageView icon = new ImageView(hostActivity);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((screenWidth*8)/100, (screenWidth*8)/100);
        iconParams.setMargins(screenWidth/100, screenWidth/100, screenWidth/100, screenWidth/100);
        icon.setLayoutParams(iconParams);
        icon.setImageDrawable(iconRes);
        tile.addView(icon);

        // The label is 11 sp, centred, in the app typeface, with a shadow offset by one pixel.
        TextView textView = new TextView(hostActivity);
        textView.setText(label);
        textView.setTypeface(LauncherUtils.getAppTypeface(hostActivity));
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
        textView.setTextColor(Color.parseColor("#80efefef"));
        textView.setShadowLayer(1.0f, 1.0f, 1.0f, Color.parseColor("#80000000"));
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        tile.addView(textView);

        return tile;
    }

    /**
     * Opens a full-screen folder dialog with folderName as its title and the ",,"-separated
     * folderApps in a four-column grid. position is handed on to FolderClickListener unchanged.
     */
    public final void showFolderDialog(String folderName, int position, String folderApps) {
        Dialog folderDialog = new Dialog(hostActivity, android.R.style.Theme_Translucent_NoTitleBar);
        folderDialog.setContentView(2131492950);
        if (folderDialog.getWindow() != null) {
            // Full screen, transparent dialog drawn behind the status bar
            folderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            folderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            folderDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            folderDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            folderDialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        TextView folderTitle = folderDialog.findViewById(2131296725);
        folderTitle.setText(folderName);
        folderTitle.setTypeface(typeface);

        RecyclerView folderAppsList = folderDialog.findViewById(2131296726);
        folderAppsList.setLayoutManager(new GridLayoutManager(hostActivity, 4));

        ArrayList appsInFolder = new ArrayList();
        // "".split(",,") would give one empty entry, so an empty string is turned into an empty
        // list instead.
        if (!folderApps.isEmpty()) {
            // For example, "A,,B,,C" gives three entries, A, B and C.
            Collections.addAll(appsInFolder, folderApps.split(",,"));
        }

        // The adapter and the FolderClickListener receive the same ArrayList instance, so any
        // change one makes to it is seen by the other.
        folderAppsList.setAdapter(new WallpaperAdapter(this, hostActivity, appsInFolder, folderDialog));
        folderDialog.findViewById(2131296451).setOnClickListener(new FolderClickListener(this, position, appsInFolder, folderDialog));
        folderDialog.findViewById(2131296727).setOnClickListener(new DialogDismissListener(folderDialog, 6));

        folderDialog.show();
    }

    /**
     * Returns true for every event, including ACTION_DRAG_STARTED, so each registered view keeps
     * receiving events for the whole drag. The local state must be the dragged ViewGroup, because
     * it is cast to ViewGroup on every event.
     */
    @Override
    public final boolean onDrag(View v, DragEvent event) {
        View draggedView = (View) event.getLocalState();
        View draggedGroup = (ViewGroup) draggedView;

        // STARTED and ENDED reach every view that accepted the drag. LOCATION, ENTERED, EXITED and
        // DROP reach only the view under the point.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Every tile starts a drag unhighlighted, whatever state a previous drag left it
                // in.
                Log.e("drag_started","------");

                // Each call builds a new drawable, and this reset runs once per listening view
                // when a drag starts.
                customiseTile.setBackground(createTileBackground(1,false));
                changeAppTile.setBackground(createTileBackground(2,false));
                privacyTile.setBackground(createTileBackground(3,false));
                appInfoTile.setBackground(createTileBackground(4,false));
                removeTile.setBackground(createTileBackground(5,false));
                uninstallTile.setBackground(createTileBackground(6,false));
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                // Zero means "not yet recorded". The first location event after a reset fixes the
                // drag's origin, and ENDED and DROP reset it to zero.
                if (dragStartX == 0) {
                    dragStartX = event.getX();
                }

                if (dragStartY == 0) {
                    dragStartY = event.getY();
                }

                // The threshold is 4% of screen width, computed in integers: 1080 px gives 43.
                // Moving more than 43 px from the origin on either axis closes the shortcut popup.
                float dragThresholdX = screenWidth * 4 / 100;
                if (event.getX() > (dragStartX + dragThresholdX) ||
                        event.getX() < (dragStartX - dragThresholdX) ||
                        event.getY() > (dragStartY + dragThresholdX) ||
                        event.getY() < (dragStartY - dragThresholdX)) {
                    ShortcutPopupHelper.dismissPopup();
                }
                break;

            // ENDED reaches every view that accepted the drag, so each one clears its own
            // background and the origin is reset for the next drag.
            case DragEvent.ACTION_DRAG_ENDED:
                dragStartX = 0;
                dragStartY = 0;

                // This transparent background goes to every view that receives ENDED, including
                // the root layout and the edit tiles. The tiles get their shaped backgrounds back
                // at the next ACTION_DRAG_STARTED.
                GradientDrawable tileBackgroundNew3 = new GradientDrawable();
                tileBackgroundNew3.setCornerRadius((screenWidth*3) / 100);
                tileBackgroundNew3.setColor(Color.parseColor("#00000000"));
                tileBackgroundNew3.setStroke(screenWidth / 200, Color.parseColor("#00000000"));

                v.setBackground(tileBackgroundNew3);

                // Runs once for each view that receives ENDED. Each repeat re-targets the same
                // animators to the same end values.
                animateEditMode(hostActivity, false);

                final View view = (View) event.getLocalState();
                if (view != null) {
                    // The dragged view's restore runs as a posted task, after the current event
                    // has been dispatched.
                    view.post(new DragEndRunnable(draggedView, 1));
                }

                break;

            // DROP reaches only the view under the drop point, and v's tag decides which action
            // runs.
            case DragEvent.ACTION_DROP:
                // A drag without local state stops here, and nothing is changed.
                if (draggedView == null) {
                    return true;
                }

                // The origin is reset here as well as on ENDED.
                dragStartX = 0;
                dragStartY = 0;
                // Tags are compared by reference, so they must be set from these same string
                // literals or final fields. An equal string built at runtime would not match.
                if (v.getTag() == "HOME_APPS_STILL_TAG" && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    // The first child's id is the item's index in "home_apps_list", set by
                    // setId(i) in populateHome. Swapping those two indexes and rebuilding moves
                    // the icons. For example, dropping slot 3 onto slot 7 exchanges list entries 3
                    // and 7.
                    int draggedID = ((RelativeLayout) draggedView).getChildAt(0).getId();
                    int droppedID = ((RelativeLayout) v).getChildAt(0).getId();

                    if (v.getTag() == "HOME_APPS_STILL_TAG" && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        ListPreferences homePrefs = new ListPreferences(hostActivity, 18);
                        ArrayList homeItemsNew = homePrefs.get("home_apps_list");
                        // swap throws IndexOutOfBoundsException if either id is not a valid index
                        // of the stored list.
                        Collections.swap(homeItemsNew, droppedID, draggedID);
                        // The swapped list is saved before the rebuild, because populateHome reads
                        // it back from storage.
                        homePrefs.put("home_apps_list", homeItemsNew);

                        populateHome();
                        // The break ends DROP handling after an icon-to-icon swap, so none of the
                        // menu-tile checks below run.
                        break;
                    }

                }

                // Uses the packageName and activityName fields of this fragment, not values read
                // from the dropped view.
                if (v.getTag() == tagCustomise && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    // The tile is drawn unhighlighted again before its action starts.
                    customiseTile.setBackground(createTileBackground(1,false));

                    PackageManager localPackageManager = hostActivity.getApplicationContext().getPackageManager();
                    ApplicationInfo applicationInfo = null;

                    try
                    {
                        // Flag 0 asks only for basic application info.
                        applicationInfo = localPackageManager.getApplicationInfo(packageName, 0);
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                    }
                    // If the package cannot be found, the name-not-found error is swallowed and a
                    // fixed string resource becomes the label.
                    String appName = "";
                    if (applicationInfo != null)
                        appName = (String)localPackageManager.getApplicationLabel(applicationInfo);
                    else
                        appName = hostActivity.getString(2131821414);

                    // EditIconActivity receives the label, the activity and package names, and a
                    // component string built from the same two fields.
                    Intent intent = new Intent(hostActivity, EditIconActivity.class);
                    intent.putExtra("appname", appName);
                    intent.putExtra("launchname", activityName);
                    intent.putExtra("packagename", packageName);
                    // Matches the ComponentName.toString() form. Package "a.b" with activity
                    // "a.b.Main" gives "ComponentInfo{a.b/a.b.Main}".
                    intent.putExtra("compareString", "ComponentInfo{" + packageName + "/" + activityName + "}");
                    hostActivity.startActivity(intent);

                }

                if (v.getTag() == tagChangeApp && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    changeAppTile.setBackground(createTileBackground(2,false));

                    // iconIndex is the value handed to the app picker, and it is not read from the
                    // dragged view.
                    ShortcutPopupHelper.showAppGridDialog(hostActivity ,iconIndex);

                }

                if (v.getTag() == tagPrivacySecurity && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    privacyTile.setBackground(createTileBackground(3,false));

                    // A yes/no dialog in a card, whose two buttons are handled by
                    // DialogButtonListener.
                    final Dialog excludeDialog = new Dialog(hostActivity);
                    excludeDialog.setContentView(2131492968);

                    ConstraintLayout msgScreen = excludeDialog.findViewById(2131297190);
                    // The corner radius is 2% of width, 21 px at 1080.
                    msgScreen.setBackground(LauncherUtils.createCardBackground(hostActivity, (screenWidth*2)/100, true));

                    TextView msgPopupText = excludeDialog.findViewById(2131296777);
                    TextView yesBtn = excludeDialog.findViewById(2131296881);
                    TextView noBtn = excludeDialog.findViewById(2131296779);

                    msgPopupText.setTypeface(typeface);
                    yesBtn.setTypeface(typeface);
                    noBtn.setTypeface(typeface);

                    // The last argument selects the button: 0 for yes, 1 for no.
                    yesBtn.setOnClickListener(new DialogButtonListener(this, excludeDialog,0));
                    noBtn.setOnClickListener(new DialogButtonListener(this, excludeDialog,1));

                    excludeDialog.show();

                }

                // Opens this package's details page. If no activity handles that, it falls back to
                // the general app list screen.
                if (v.getTag() == tagAppInfo && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    appInfoTile.setBackground(createTileBackground(4,false));

                    try {
                        // The data URI is "package:" followed by the package name, for example
                        // "package:a.b".
                        Intent appInfoIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        appInfoIntent.setData(Uri.parse("package:" + packageName));
                        hostActivity.startActivity(appInfoIntent);

                    }
                    catch (ActivityNotFoundException localActivityNotFoundException)
                    {
                        Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                        hostActivity.startActivity(intent);
                    }
                }

                if (v.getTag() == tagRemove && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    removeTile.setBackground(createTileBackground(5,false));

                    // Child 0's id is the list index set in populateHome, just as in the swap
                    // case.
                    RelativeLayout draggedSlot = (RelativeLayout) draggedView;
                    int draggedID = draggedSlot.getChildAt(0).getId();

                    ListPreferences homePreference = new ListPreferences(hostActivity, 18);
                    ArrayList homeItemsNew = homePreference.get("home_apps_list");

                    if (homeItemsNew.size() >= draggedID) {
                        // The slot is overwritten with EMPTY_TAG rather than removed, so every
                        // other item keeps its index and view id.
                        homeItemsNew.set(draggedID, LauncherUtils.EMPTY_TAG);
                        homePreference.put("home_apps_list",homeItemsNew);
                        populateHome();

                    }
                }

                if (v.getTag() == tagUninstall && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    uninstallTile.setBackground(createTileBackground(6,false));

                    // UninstallActivity receives only the package name.
                    Intent localIntent = new Intent(hostActivity, UninstallActivity.class);
                    localIntent.putExtra("package_name", packageName);
                    hostActivity.startActivity(localIntent);
                }

                // Dropping onto an empty slot swaps positions the same way as icon-to-icon. Here
                // the child 0 is the placeholder image, whose id is the empty slot's index.
                if (draggedGroup.getTag() == "HOME_APPS_DRAG_TAG" && v.getTag() == LauncherUtils.EMPTY_TAG) {
                    // The slot is highlighted on drop, and populateHome then replaces it with a
                    // new view.
                    GradientDrawable tileBackground = new GradientDrawable();
                    tileBackground.setCornerRadius((screenWidth*3) / 100);
                    tileBackground.setColor(Color.parseColor("#20fbfbfb"));
                    tileBackground.setStroke(screenWidth / 200, Color.parseColor("#50fbfbfb"));

                    v.setBackground(tileBackground);

                    RelativeLayout draggedSlot = (RelativeLayout) draggedView;
                    int draggedID = draggedSlot.getChildAt(0).getId();
                    RelativeLayout droppedSlot = (RelativeLayout) v;
                    int droppedID = droppedSlot.getChildAt(0).getId();

                    ListPreferences homePreference = new ListPreferences(hostActivity, 18);
                    ArrayList homeItemsNew = homePreference.get("home_apps_list");

                    // After the swap, the app entry sits at the empty slot's index and EMPTY_TAG
                    // sits at the app's old index. For example, entries 2 and 5 trade places.
                    Collections.swap(homeItemsNew, droppedID, draggedID);
                    homePreference.put("home_apps_list",homeItemsNew);

                    populateHome();
                }

                break;

            // ENTERED shifts a target icon, highlights an empty slot, or highlights the menu tile
            // under the finger.
            case DragEvent.ACTION_DRAG_ENTERED:
                if (draggedView == null) {
                    return true;
                }

                // loc1, loc2 and fragLoc1 all hold the dragged view's window position, so the
                // shift works out to the dragged position minus the target position. With the
                // dragged view at (100, 500) and the target at (300, 500), the shift is (-200, 0),
                // which slides the target into the dragged icon's place.
                if (v.getTag() == "HOME_APPS_STILL_TAG" && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    final int[] loc1 = new int[2];
                    draggedView.getLocationInWindow(loc1);
                    final int[] loc2 = new int[2];
                    draggedView.getLocationInWindow(loc2);
                    final int diffX = loc1[0] - loc2[0];
                    final int diffY = loc1[1] - loc2[1];

                    final int[] fragLoc2 = new int[2];
                    v.getLocationInWindow(fragLoc2);

                    final int[] fragLoc1 = new int[2];
                    draggedView.getLocationInWindow(fragLoc1);
                    final int diffX1 = fragLoc2[0] - loc2[0];
                    final int diffY1 = fragLoc2[1] - fragLoc1[1];

                    // Fill-after keeps the target at its shifted position once the 200 ms run
                    // ends. EXITED then animates it back from that offset to zero.
                    dragAnimation = new TranslateAnimation(0, diffX - diffX1, 0, diffY - diffY1);
                    dragAnimation.setDuration(200);
                    dragAnimation.setFillEnabled(true);
                    dragAnimation.setFillAfter(true);
                    dragAnimation.setFillEnabled(true);

                    v.startAnimation(dragAnimation);
                }

                // Uses the same highlight colours as the drop case, so a slot looks the same while
                // hovered and after a drop.
                if (draggedGroup.getTag() == "HOME_APPS_DRAG_TAG" && v.getTag() == LauncherUtils.EMPTY_TAG) {
                    GradientDrawable tileBackgroundNew = new GradientDrawable();
                    tileBackgroundNew.setCornerRadius((screenWidth*3) / 100);
                    tileBackgroundNew.setColor(Color.parseColor("#20fbfbfb"));
                    tileBackgroundNew.setStroke(screenWidth / 200, Color.parseColor("#50fbfbfb"));

                    v.setBackground(tileBackgroundNew);
                }

                // Only the tile under the finger is redrawn, with the accent colour and the wider
                // stroke.
                if (v.getTag() == tagCustomise && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    customiseTile.setBackground(createTileBackground(1,true));
                }

                if (v.getTag() == tagChangeApp && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    changeAppTile.setBackground(createTileBackground(2,true));
                }

                if (v.getTag() == tagPrivacySecurity && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    privacyTile.setBackground(createTileBackground(3,true));
                }

                if (v.getTag() == tagAppInfo && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    appInfoTile.setBackground(createTileBackground(4,true));
                }

                if (v.getTag() == tagRemove && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    removeTile.setBackground(createTileBackground(5,true));
                }

                if (v.getTag() == tagUninstall && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    uninstallTile.setBackground(createTileBackground(6,true));
                }

                break;

            case DragEvent.ACTION_DRAG_EXITED:
                if (draggedView == null) {
                    return true;
                }

                // Uses the same position arithmetic as ENTERED, so this animation starts where the
                // entering one ended.
                if (v.getTag() == "HOME_APPS_STILL_TAG" && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    final int[] loc1 = new int[2];
                    draggedView.getLocationInWindow(loc1);
                    final int[] loc2 = new int[2];
                    draggedView.getLocationInWindow(loc2);
                    final int diffX = loc1[0] - loc2[0];
                    final int diffY = loc1[1] - loc2[1];

                    final int[] fragLoc2 = new int[2];
                    v.getLocationInWindow(fragLoc2);

                    final int[] fragLoc1 = new int[2];
                    draggedView.getLocationInWindow(fragLoc1);
                    final int diffX1 = fragLoc2[0] - loc2[0];
                    final int diffY1 = fragLoc2[1] - fragLoc1[1];

                    // This is the reverse of the ENTERED shift: from the offset back to the
                    // original place.
                    dragAnimation = new TranslateAnimation(diffX - diffX1, 0, diffY - diffY1, 0);
                    dragAnimation.setDuration(200);
                    // Fill-after leaves the view at offset zero, which is its laid-out position.
                    dragAnimation.setFillAfter(true);

                    v.startAnimation(dragAnimation);
                }

                // Clears the hover highlight with a fully transparent fill and stroke.
                if (draggedGroup.getTag() == "HOME_APPS_DRAG_TAG" && v.getTag() == LauncherUtils.EMPTY_TAG) {
                    GradientDrawable tileBackgroundOld = new GradientDrawable();
                    tileBackgroundOld.setCornerRadius((screenWidth*3) / 100);
                    tileBackgroundOld.setColor(Color.parseColor("#00000000"));
                    tileBackgroundOld.setStroke(screenWidth / 200, Color.parseColor("#00000000"));

                    v.setBackground(tileBackgroundOld);
                }

                // Leaving a tile returns it to its plain background.
                if (v.getTag() == tagCustomise && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    customiseTile.setBackground(createTileBackground(1,false));

                }

                if (v.getTag() == tagChangeApp && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    changeAppTile.setBackground(createTileBackground(2,false));

                }

                if (v.getTag() == tagPrivacySecurity && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    privacyTile.setBackground(createTileBackground(3,false));

                }

                if (v.getTag() == tagAppInfo && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    appInfoTile.setBackground(createTileBackground(4,false));

                }

                if (v.getTag() == tagRemove && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    removeTile.setBackground(createTileBackground(5,false));

                }

                if (v.getTag() == tagUninstall && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    uninstallTile.setBackground(createTileBackground(6,false));

                }

                break;
        }

        return true;
    }

    /**
     * Builds one edit tile's background. Radii pairs run top-left, top-right, bottom-right,
     * bottom-left. Tile 1 rounds top-left, 3 top-right, 6 bottom-right and 4 bottom-left, while 2
     * and 5 stay square, so the six tiles form one block with rounded outer corners. A number
     * outside 1–6 sets no radii.
     */
    public final GradientDrawable createTileBackground(int number, boolean isEntered) {
        // The radius is 20% of width: 1080 px gives 216.
        float radius = (screenWidth*20)/100;
        // Each array holds eight values, an x and a y radius for every corner.
        float[] customiseTileRad = { radius, radius, 0, 0, 0, 0, 0, 0 };
        float[] appChangeTileRad = { 0, 0, 0, 0, 0, 0, 0, 0 };
        float[] privacySecTileRad = { 0, 0, radius, radius, 0, 0, 0, 0 };
        float[] appInfoTileRad = { 0, 0, 0, 0, 0, 0, radius, radius };
        float[] removeTileRad = { 0, 0, 0, 0, 0, 0, 0, 0 };
        float[] uninstallTileRad = { 0, 0, 0, 0, radius, radius, 0, 0 };

        GradientDrawable tileBackground = new GradientDrawable();

        if (number == 1) {
            tileBackground.setCornerRadii(customiseTileRad);
        } else if (number == 2) {
            tileBackground.setCornerRadii(appChangeTileRad);
        } else if (number == 3) {
            tileBackground.setCornerRadii(privacySecTileRad);
        } else if (number == 4) {
            tileBackground.setCornerRadii(appInfoTileRad);
        } else if (number == 5) {
            tileBackground.setCornerRadii(removeTileRad);
        } else if (number == 6) {
            tileBackground.setCornerRadii(uninstallTileRad);
        }

        // When entered, the tile takes a darkened accent colour with a stroke of 1% of width (10
        // px at 1080). Otherwise it uses translucent black with a 0.5% stroke (5 px).
        if (isEntered) {
            tileBackground.setColor(LauncherUtils.darkenColor(LauncherUtils.getColor1(hostActivity), 0.8f));
            tileBackground.setStroke(screenWidth / 100, Color.parseColor("#10efefef"));
        } else {
            tileBackground.setColor(Color.parseColor("#50000000"));
            tileBackground.setStroke(screenWidth / 200, Color.parseColor("#30efefef"));

        }

        return tileBackground;

    }

    /**
     * Requires the HomePageFragment static views to be non-null, meaning that fragment's view must
     * already exist. Separate scaleX/scaleY calls on one view's animate() join into a single
     * animation.
     */
    public final void animateEditMode(FragmentActivity context, boolean isOpening) {
        // Opening enlarges the side and top icons to 1.3 and fades everything else out, then shows
        // the tile panel.
        if (isOpening) {
            HomePageFragment.leftIcon.animate().scaleX(1.3f);
            HomePageFragment.leftIcon.animate().scaleY(1.3f);
            HomePageFragment.rightIcon.animate().scaleX(1.3f);
            HomePageFragment.rightIcon.animate().scaleY(1.3f);
            HomePageFragment.pulseContainer.animate().scaleX(1.3f);
            HomePageFragment.pulseContainer.animate().scaleY(1.3f);
            HomePageFragment.topLeftIcon.animate().scaleX(1.3f);
            HomePageFragment.topLeftIcon.animate().scaleY(1.3f);
            HomePageFragment.topRightIcon.animate().scaleX(1.3f);
            HomePageFragment.topRightIcon.animate().scaleY(1.3f);

            // The widget areas fade over 300 ms, while the other fades use the animator's default
            // duration.
            HomePageFragment.topWidgetContainer.animate().alpha(0f).setDuration(300);
            HomePageFragment.bottomWidgetContainer.animate().alpha(0f).setDuration(300);
            HomePageFragment.topRightIcon.animate().alpha(0f);
            HomePageFragment.topLeftIcon.animate().alpha(0f);
            HomePageFragment.shortcutIcon1.animate().alpha(0f);
            HomePageFragment.shortcutIcon2.animate().alpha(0f);
            HomePageFragment.shortcutIcon3.animate().alpha(0f);
            HomePageFragment.shortcutIcon4.animate().alpha(0f);
            HomePageFragment.settingsGuideAnchor.animate().alpha(0f);
            HomePageFragment.lowerLeftIcon.animate().alpha(0f);
            HomePageFragment.lowerRightIcon.animate().alpha(0f);
            HomePageFragment.shortcutIcon5.animate().alpha(0f);
            HomePageFragment.shortcutIcon6.animate().alpha(0f);
            HomePageFragment.settingsIcon.animate().alpha(0f);
            HomePageFragment.fabIcon.animate().alpha(0f);
            HomePageFragment.centerIcon.animate().alpha(0f);
            HomePageFragment.centerView.animate().alpha(0f);

            // The panel is made visible at alpha 0 first, so the 400 ms fade starts from
            // invisible.
            menuPanel.setVisibility(View.VISIBLE);
            menuPanel.setAlpha(0f);
            // MULTIPLY tints the panel background by the first theme colour on every opening.
            menuPanel.getBackground().setColorFilter(LauncherUtils.getColor1(context), PorterDuff.Mode.MULTIPLY);
            menuPanel.animate().alpha(1f).setDuration(400);
            // The overlay is reset to 0 before fading in, so a repeated call still animates.
            dimOverlay.setAlpha(0f);
            dimOverlay.animate().alpha(1f);

            // Each tile starts collapsed to zero height and grows back after the delay.
            customiseTile.setScaleY(0f);
            // The 500 ms start delay stays set on each tile's animator for later animate() calls
            // on that tile.
            customiseTile.animate().setStartDelay(500).scaleY(1f);
            changeAppTile.setScaleY(0f);
            changeAppTile.animate().setStartDelay(500).scaleY(1f);
            privacyTile.setScaleY(0f);
            privacyTile.animate().setStartDelay(500).scaleY(1f);
            appInfoTile.setScaleY(0f);
            appInfoTile.animate().setStartDelay(500).scaleY(1f);
            removeTile.setScaleY(0f);
            removeTile.animate().setStartDelay(500).scaleY(1f);
            uninstallTile.setScaleY(0f);
            uninstallTile.animate().setStartDelay(500).scaleY(1f);

        } else {
            // Closing reverses the opening: scales return to 1, alphas to 1, and the widgets fade
            // back over 600 ms.
            HomePageFragment.topRightIcon.animate().alpha(1f);
            HomePageFragment.topLeftIcon.animate().alpha(1f);
            HomePageFragment.leftIcon.animate().scaleX(1f);
            HomePageFragment.leftIcon.animate().scaleY(1f);
            HomePageFragment.rightIcon.animate().scaleX(1f);
            HomePageFragment.rightIcon.animate().scaleY(1f);
            HomePageFragment.pulseContainer.animate().scaleX(1f);
            HomePageFragment.pulseContainer.animate().scaleY(1f);
            HomePageFragment.topLeftIcon.animate().scaleX(1f);
            HomePageFragment.topLeftIcon.animate().scaleY(1f);
            HomePageFragment.topRightIcon.animate().scaleX(1f);
            HomePageFragment.topRightIcon.animate().scaleY(1f);
            HomePageFragment.shortcutIcon1.animate().alpha(1f);
            HomePageFragment.shortcutIcon2.animate().alpha(1f);
            HomePageFragment.shortcutIcon3.animate().alpha(1f);
            HomePageFragment.shortcutIcon4.animate().alpha(1f);
            HomePageFragment.settingsGuideAnchor.animate().alpha(1f);
            HomePageFragment.lowerLeftIcon.animate().alpha(1f);
            HomePageFragment.lowerRightIcon.animate().alpha(1f);
            HomePageFragment.shortcutIcon5.animate().alpha(1f);
            HomePageFragment.shortcutIcon6.animate().alpha(1f);
            HomePageFragment.settingsIcon.animate().alpha(1f);
            HomePageFragment.fabIcon.animate().alpha(1f);
            HomePageFragment.topWidgetContainer.animate().alpha(1f).setDuration(600);
            HomePageFragment.bottomWidgetContainer.animate().alpha(1f).setDuration(600);
            HomePageFragment.centerIcon.animate().alpha(1f);
            HomePageFragment.centerView.animate().alpha(1f);
            // The panel stays VISIBLE while it fades, because nothing in this branch changes its
            // visibility.
            dimOverlay.animate().alpha(0f);

            // The follow-up task runs only after the 400 ms fade-out completes.
            menuPanel.animate().alpha(0f).withEndAction(new ActionTask(this, 27)).setDuration(400);
        }
    }

    /**
     * Rebuilds the whole home screen from "home_apps_list" each time it is called. Drag handlers
     * call it after every change they save.
     */
    public final void populateHome() {
        // Reloaded every time, so this rebuild and later dialogs use the current app typeface.
        typeface = LauncherUtils.getAppTypeface(hostActivity);

        // Everything from the previous rebuild is dropped, including every listener attached to
        // it.
        homeContainer.removeAllViews();

        // When no style is stored, the circle layout is used.
        String appsStyle = MainActivity.getPrefs(hostActivity).getString("home_apps_layout", "circle");
        ArrayList homeItems;

        Context context = hostActivity;

        homeItems = new ArrayList();
        ListPreferences prefs = new ListPreferences(context, 18);

        // The flag is cleared before seeding, so seeding runs at most once, even if it stops
        // partway.
        if (MainActivity.getPrefs(context).getBoolean("isHomeFirstTime", true)) {
            MainActivity.getPrefs(context).edit().putBoolean("isHomeFirstTime", false).apply();

            // Seeding starts with 19 empty slots. At most 16 get filled (14 candidates plus dialer
            // and camera), and the rest stay EMPTY_TAG.
            for (int i = 0; i < 19; i++) {
                homeItems.add(LauncherUtils.EMPTY_TAG);
            }

            // Each pair is a package name and the activity class to start, and seeding tries them
            // in this order.
            String[][] preInstalledApps = new String[][]{new String[]{"com.whatsapp", "com.whatsapp.Main"}, new String[]{"com.instagram.android", "com.instagram.android.activity.MainTabActivity"}, new String[]{"com.facebook.katana", "com.facebook.katana.LoginActivity"}, new String[]{"com.google.android.youtube", "com.google.android.youtube.app.honeycomb.Shell$HomeActivity"}, new String[]{"com.spotify.music", "com.spotify.music.MainActivity"}, new String[]{"com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail"}, new String[]{"com.facebook.orca", "com.facebook.orca.auth.StartScreenActivity"}, new String[]{"com.snapchat.android", "com.snapchat.android.LandingPageActivity"}, new String[]{"com.zhiliaoapp.musically", "com.ss.android.ugc.aweme.splash.SplashActivity"}, new String[]{"com.google.android.apps.maps", "com.google.android.maps.MapsActivity"}, new String[]{"com.android.chrome", "com.google.android.apps.chrome.Main"}, new String[]{"com.amazon.mShop.android.shopping", "com.amazon.mShop.home.HomeActivity"}, new String[]{"com.google.android.apps.nbu.paisa.user", "com.google.nbu.paisa.flutter.gpay.app.LauncherActivity"}, new String[]{"com.google.android.apps.youtube.music", "com.google.android.apps.youtube.music.activities.MusicActivity"}};
            PackageManager packageManager = context.getPackageManager();
            int homeItemsPosition = 0;

            // The bound must equal the length of preInstalledApps.
            for (int j = 0; j < 14; j++) {
                String pack = preInstalledApps[j][0];
                String activity = preInstalledApps[j][1];

                Intent mainIntent = new Intent();
                // setClassName targets one exact component, so resolveActivity returns null when
                // that package or activity is absent.
                mainIntent.setClassName(pack, activity);

                // A candidate whose component does not resolve takes no slot, so the next one
                // found moves up into its place.
                if (packageManager.resolveActivity(mainIntent, 0) != null) {
                    // Entries are "//"-separated: tag, package, activity, then "0". The render
                    // loop reads index 3 as the user part.
                    String itemString = new StringBuilder().append(LauncherUtils.APP_TAG).append("//").append(pack).append("//").append(activity).append("//0").toString();
                    if (homeItemsPosition < homeItems.size()) {
                        homeItems.set(homeItemsPosition, itemString);
                    }
                    homeItemsPosition++;
                }
            }

            // The default dialer takes the next free position after the candidates. If 9
            // candidates resolve, it lands at index 9 and the camera at index 10.
            Intent dialerIntent = new Intent(Intent.ACTION_DIAL);
            ResolveInfo dialResolveInfo = packageManager.resolveActivity(dialerIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (dialResolveInfo != null && dialResolveInfo.activityInfo != null) {
                String pkg = dialResolveInfo.activityInfo.packageName;
                String activity = dialResolveInfo.activityInfo.name;
                String itemString = new StringBuilder().append(LauncherUtils.APP_TAG).append("//").append(pkg).append("//").append(activity).append("//0").toString();
                if (homeItemsPosition < homeItems.size()) {
                    homeItems.set(homeItemsPosition, itemString);
                }
                homeItemsPosition++;
            }

            Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            // The camera follows the dialer, and the counter is not advanced afterwards because
            // nothing else is placed.
            ResolveInfo cameraResolveInfo = packageManager.resolveActivity(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (cameraResolveInfo != null && cameraResolveInfo.activityInfo != null) {
                String pkg = cameraResolveInfo.activityInfo.packageName;
                String activity = cameraResolveInfo.activityInfo.name;
                String itemString = new StringBuilder().append(LauncherUtils.APP_TAG).append("//").append(pkg).append("//").append(activity).append("//0").toString();
                if (homeItemsPosition < homeItems.size()) {
                    homeItems.set(homeItemsPosition, itemString);
                }
            }

            // The seeded list is saved in full, empty slots included, so later rebuilds read all
            // 19 entries.
            prefs.put("home_apps_list", homeItems);
        } else {
            homeItems = prefs.get("home_apps_list");
        }

        // Fetched once and passed to every icon-loading task of this rebuild.
        String iconPack = LauncherUtils.getIconPack(hostActivity);

        // Check and remove uninstalled apps from homeItems
        for (int i = 0; i < homeItems.size(); i++) {
            // Entries are only blanked in this in-memory list and are not written back to
            // "home_apps_list" here. The stored list keeps its length and indexes, which the drag
            // handlers rely on when they reload it.
            String iconData = (String) homeItems.get(i);
            // A seeded entry such as "APP_TAG//a.b//a.b.Main//0" splits into four parts: tag,
            // package, activity and user.
            String[] appDetails = iconData.split("//");

            // Entries with fewer than two parts, or with another tag, are left as they are.
            if (appDetails.length > 1 && LauncherUtils.APP_TAG.equalsIgnoreCase(appDetails[0])) {
                String packageName = appDetails[1];
                if (!LauncherUtils.isPackageInstalled(hostActivity, packageName)) {
                    // App is uninstalled, remove it from home screen
                    homeItems.set(i, LauncherUtils.EMPTY_TAG);
                }
            }
        }

        // Filter hidden apps
        ArrayList<String> hiddenApps = LauncherUtils.getHiddenApps(hostActivity);
        // Hidden packages are matched case-insensitively and blanked the same way as uninstalled
        // ones. These changes are not saved either.
        if (!hiddenApps.isEmpty()) {
            for (int i = 0; i < homeItems.size(); i++) {
                String iconData = (String) homeItems.get(i);
                String[] appDetails = iconData.split("//");

                if (appDetails.length > 1 && appDetails[0].equalsIgnoreCase(LauncherUtils.APP_TAG)) {
                    String appPackage = appDetails[1];
                    boolean isHidden = false;

                    // Each app entry is checked against the whole hidden list, stopping at the
                    // first match.
                    for (String hiddenPackage : hiddenApps) {
                        if (appPackage.equalsIgnoreCase(hiddenPackage)) {
                            isHidden = true;
                            break;
                        }
                    }

                    if (isHidden) {
                        homeItems.set(i, LauncherUtils.EMPTY_TAG);
                    }
                }
            }
        }

        // The preference is matched case-insensitively against "honey comb" and "circle".
        ViewGroup homeAppsContainer;

        // Select layout based on the preference
        if (appsStyle.equalsIgnoreCase("honey comb")) {
            // Honeycomb layout
            homeAppsContainer = new HoneyCombLayout(hostActivity);
            homeAppsContainer.setTag("honey_comb_lay");
        } else if (appsStyle.equalsIgnoreCase("circle")) {
            // Default circular layout
            homeAppsContainer = new CircleLayout(hostActivity);
        } else {
            // Any other style returns with homeContainer already emptied, so nothing is shown.
            return;
        }

        // Add the selected container to the view
        homeAppsContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        ));

        homeAppsContainer.removeAllViews();
        homeContainer.addView(homeAppsContainer);

        // Populate the icons for the selected layout
        for (int i = 0; i < homeItems.size(); i++) {
            // Each item's main view gets id i, and the drag handlers read that id back as the list
            // index.
            String iconData = (String) homeItems.get(i);
            String[] appDetails = iconData.split("//");
            // split always yields at least one part, so the tag read here exists even for an empty
            // entry.
            String appType = appDetails[0];
            final int appID = i;

            // Empty slots get a view only in the honeycomb layout. In the circle layout they
            // produce no view, so icons close up on screen, but each icon's id is still its list
            // index.
            if (LauncherUtils.EMPTY_TAG.equalsIgnoreCase(appType) && homeAppsContainer instanceof HoneyCombLayout) {
                // Create empty slot for HoneyComb layout
                RelativeLayout emptySlot = new RelativeLayout(hostActivity);
                ImageView placeholderIcon = new ImageView(hostActivity);
                // Both dimensions scale with width, not height: 205 x 183 at 1080 px.
                int width = (screenWidth * slotWidthPercent) / 100;
                int height = (screenWidth * slotHeightPercent) / 100;
                placeholderIcon.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                // The placeholder is child 0, so onDrag reads this index from it when the slot is
                // a drop target.
                placeholderIcon.setId(appID);

                ImageView emptyIconView = new ImageView(hostActivity);
                // A centred square 13% of width, 140 px at 1080.
                int size = (screenWidth * 13) / 100;
                RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(size,size);
                emptyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                emptyIconView.setLayoutParams(emptyParams);

                emptySlot.addView(placeholderIcon);
                emptySlot.addView(emptyIconView);

                // Empty slots take long clicks, taps and drops. Their EMPTY_TAG is what onDrag
                // checks for the drop-on-empty swap.
                emptySlot.setOnLongClickListener(new SettingsLongClickListener(this , 0));
                emptySlot.setOnClickListener(new AppsOrderClickListener(this, emptySlot, appID, null, null, 2));
                emptySlot.setTag(LauncherUtils.EMPTY_TAG);
                emptySlot.setOnDragListener(this);
                homeAppsContainer.addView(emptySlot);

            } else if (LauncherUtils.APP_TAG.equalsIgnoreCase(appType)) {
                // Handle app items
                String packageName = appDetails[1];
                // Index 2 is the activity name in entries seeded here. It also serves as the label
                // when the package lookup fails.
                String appName = appDetails[2];
                // The fourth part is optional, and without it findUserHandle receives null.
                String userPart = appDetails.length > 3 ? appDetails[3] : null;
                UserHandle thisUser = LauncherUtils.findUserHandle(hostActivity, userPart);

                RelativeLayout itemContainer = new RelativeLayout(hostActivity);
                // The item container is a square 17% of width, 183 px at 1080.
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                        (screenWidth * iconWidthPercent) / 100,
                        (screenWidth * iconHeightPercent) / 100
                );
                itemContainer.setLayoutParams(itemParams);

                // In text-only mode the item is scaled to 80% with margins of 1% of width.
                if (LauncherUtils.isTextOnlyMode(hostActivity)) {
                    int margin = screenWidth / 100;
                    itemParams.setMargins(margin, margin, margin, margin);
                    int padding = screenWidth / 100;
                    itemContainer.setPadding(padding, 0, padding, 0);
                    itemContainer.setScaleX(0.8f);
                    itemContainer.setScaleY(0.8f);

                    // Add text-only mode label
                    TextView textView = new TextView(hostActivity);
                    textView.setTextColor(LauncherUtils.getColor2(hostActivity));
                    textView.setTypeface(typeface);
                    textView.setSingleLine(false);
                    textView.setMaxLines(2);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                    // The shadow has radius 15 and no offset, drawn in the text colour.
                    textView.setShadowLayer(15.0F, 0.0F, 0.0F, LauncherUtils.getColor2(hostActivity));

                    // The label comes from the installed package, and appName is only the
                    // fallback.
                    try {
                        PackageManager pm = hostActivity.getPackageManager();
                        textView.setText(
                                pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
                        );
                    } catch (PackageManager.NameNotFoundException e) {
                        textView.setText(appName);  // Fallback to activity name if package not found
                    }

                    RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    textView.setLayoutParams(textLayoutParams);
                    // In text-only mode the label is child 0, so it carries the list index for
                    // onDrag.
                    textView.setId(i);
                    itemContainer.addView(textView);
                } else {
                    ShapeableImageView appIcon = new ShapeableImageView(hostActivity);
                    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                            (screenWidth * iconWidthPercent) / 100,
                            (screenWidth * iconHeightPercent) / 100
                    );
                    iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    appIcon.setLayoutParams(iconParams);
                    // Child 0 with id i, as onDrag expects.
                    appIcon.setId(i);
                    appIcon.setScaleX(LauncherUtils.getIconScale(hostActivity));
                    appIcon.setScaleY(LauncherUtils.getIconScale(hostActivity));
                    itemContainer.addView(appIcon);

                    // Icon loading is posted, so it runs after this rebuild has finished.
                    new Handler().post(new IconLoadRunnable(this,packageName , appName , iconPack , appIcon , thisUser));
                    // The shape is applied right away, before the posted task sets the image.
                    LauncherUtils.applyAdaptiveShape(hostActivity, appIcon);

                    ImageView notificationDot = new ImageView(hostActivity);
                    // The dot is a square getNotificationSize% of width, aligned to the
                    // container's end with a 3% end margin (32 px at 1080). It starts hidden.
                    int notificationDotSize = (screenWidth * LauncherUtils.getNotificationSize(hostActivity)) / 100;
                    RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(
                            notificationDotSize,
                            (screenWidth * LauncherUtils.getNotificationSize(hostActivity)) / 100
                    );
                    dotParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    dotParams.setMargins(0, 0, (screenWidth * 3) / 100, 0);
                    notificationDot.setLayoutParams(dotParams);
                    notificationDot.setBackground(LauncherUtils.getNotificationDrawable(hostActivity));
                    notificationDot.setVisibility(View.GONE);
                    notificationDot.setTag("home_noti_icon");
                    itemContainer.addView(notificationDot);

                    // The dot is shown only if the mode is "on" and the package is already in
                    // notifiedPackages when the home screen is built.
                    if ("on".equalsIgnoreCase(LauncherUtils.getNotificationMode(hostActivity))) {
                        if (MyNotificationService.notifiedPackages.contains(packageName)) {
                            notificationDot.setVisibility(View.VISIBLE);
                        }
                    }
                }

                itemContainer.setOnDragListener(this);
                // This tag marks the container as a target for icon-to-icon swaps in onDrag.
                itemContainer.setTag("HOME_APPS_STILL_TAG");

                // A single-slot holder the touch listener can read and replace for the pending
                // long-press task.
                final Runnable[] longPress = new Runnable[1];
                // Touch slop is the system distance in pixels a finger may move before a touch
                // counts as a move.
                int touchSlop = ViewConfiguration.get(hostActivity).getScaledTouchSlop();
                itemContainer.setOnTouchListener(new AppTouchListener(this, itemContainer, longPress , packageName , appName , appID , thisUser , touchSlop));

                // Text-only items also get a background from LauncherUtils.
                if (LauncherUtils.isTextOnlyMode(hostActivity)) {
                    itemContainer.setBackground(LauncherUtils.getTextOnlyBackground(hostActivity));
                }

                homeAppsContainer.addView(itemContainer);

            } else if (LauncherUtils.FOLDER_TAG.equalsIgnoreCase(appType)) {
                // Folder icons
                String padName = appDetails[1];
                // Folder entries are tag//name//apps, and everything after the second "//" is the
                // app list. For example, "<tag>//Work//A,,B" gives name "Work" and apps "A,,B".
                // With no second "//", apps is "", which the folder dialog treats as an empty
                // list.
                String listIcons = (String) homeItems.get(i);
                // With a one-character tag, "F//Work//A,,B" finds the first "//" at 1 and the
                // next, searching from 3, at 7. substring(9) then gives "A,,B".
                int padIndex = listIcons.indexOf("//");
                padIndex = listIcons.indexOf("//", padIndex + 2);

                String padIcons = "";
                if (padIndex != -1) {
                    padIcons = listIcons.substring(padIndex + 2);
                }

                RelativeLayout folderContainer = new RelativeLayout(hostActivity);
                folderContainer.setLayoutParams(new LinearLayout.LayoutParams(
                        (screenWidth * iconWidthPercent) / 100,
                        (screenWidth * iconHeightPercent) / 100
                ));

                ShapeableImageView folderImage = new ShapeableImageView(hostActivity);
                RelativeLayout.LayoutParams folderParams = new RelativeLayout.LayoutParams(
                        (screenWidth * iconWidthPercent) / 100,
                        (screenWidth * iconHeightPercent) / 100
                );
                folderParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                folderImage.setLayoutParams(folderParams);
                // Child 0 carries the list index as its id, like app icons.
                folderImage.setId(i);

                // A translucent card with the folder resource drawn on it, tinted with the second
                // theme colour.
                folderImage.setBackground(LauncherUtils.createCardBackground(hostActivity, 5, true));
                folderImage.setAlpha(0.8f);
                folderImage.setImageResource(2131165345);
                // Padding is width/45: 24 px at 1080.
                int pad = screenWidth / 45;
                folderImage.setPadding(pad, pad, pad, pad);
                folderImage.setColorFilter(LauncherUtils.getColor2(hostActivity));
                folderContainer.addView(folderImage);

                // Folders are drag targets with the same tag as apps, so dropping an icon onto one
                // swaps list entries the same way.
                folderContainer.setOnDragListener(this);
                folderContainer.setTag("HOME_APPS_STILL_TAG");
                // A tap goes to AppsOrderClickListener with the folder's name and app string, and
                // a long press goes to FolderLongClickListener.
                folderContainer.setOnClickListener(new AppsOrderClickListener(this, folderContainer ,appID , padName ,padIcons , 0));
                folderContainer.setOnLongClickListener(new FolderLongClickListener(this , folderContainer,padName,appID));

                homeAppsContainer.addView(folderContainer);
            }
        }
    }


}
