/*
 * Builds the app drawer screen and keeps its views in static fields. onAttach() stores the host
 * activity and the screen size in pixels; onCreate() registers local-broadcast receivers and
 * creates the shared handlers and tasks; onCreateView() inflates the layout, assigns the static
 * views, starts the app list load and wires the click listeners. Because the views are static,
 * static methods such as applyTheme() and revealUi() and other classes reach them without an
 * instance, and each new onCreateView() overwrites them with the latest layout. The lifecycle
 * order matters: hostActivity is set in onAttach() before onCreate() uses it, and every size
 * computed later is a percentage of the stored screen size.
 */
package app.home;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import tasks.FollowUpTask;
import androidx.fragment.app.Fragment;

import app.actions.ActionTask;
import app.actions.AppInfo;
import app.actions.LauncherUtils;
import app.orbit.popup.CategoryClickListener;

import appmania.launcher.orbitui.R;

import cdflynn.android.library.turn.TurnLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import helpers.ViewHelpers;
import com.airbnb.lottie.value.LottieValueCallback;

import androidx.appcompat.app.AppCompatActivity;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import androidx.core.content.res.ResourcesCompat;
import prefs.ListPreferences;
import tasks.BackgroundTask;
import util.GridMath;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AppDrawerFragment extends Fragment {

    public final int gridColumns = 18;
    public final int rowSpacing = 15;
    /**
     * Set in onAttach() and used for broadcast registration, resources, preferences and the
     * adapter.
     */
    public AppCompatActivity hostActivity;

    /**
     * These static view references hold whatever the most recent onCreateView() found, so
     * applyTheme() and revealUi() act on that layout only.
     */
    public static ImageView leftIcon;

    public static ImageView rightIcon;
    public static ImageView sortIcon;
    public static ImageView centerIcon;

    public static ImageView rightCircleIcon;
    public static ImageView infoIcon;
    public static RelativeLayout categoryBar;
    public static RelativeLayout searchOverlay;
    public static RelativeLayout overlay;
    public static TextView titleText;
    public static RelativeLayout handleBar;
    public static IndexFastScrollRecyclerView appRecycler;
    public static ConstraintLayout contentLayout;
    public static ConstraintLayout pressedRow;
    public static Typeface typeface;
    public static LottieAnimationView loadingAnimation;
    /**
     * Stored in pixels by onAttach(); every size in this class is an integer percentage of this
     * width or of screenHeight, so both must be set before onCreateView() or applyTheme() run.
     */
    public static int screenWidth;

    public static String pressedUser = "";
    public static ImageView bottomIcon;
    /**
     * Both handlers are built with the no-argument Handler constructor in onCreate(), which binds
     * them to the looper of the calling thread.
     */
    public static Handler backgroundHandler;
    public static FollowUpTask emojiRunnable;
    public static long lastUpdateTime;
    public static LinearLayout headerRow;
    public static ImageView headerIcon;
    public static String pressedClass = "";

    public static String pressedPackage = "";

    /**
     * A raw list that setupAppList() replaces with a fresh one each time; the adapter receives
     * this same list object.
     */
    public static ArrayList appList;
    public static DrawerAppsAdapter appGridAdapter;
    public static ImageView circleIcon;
    public static LinearLayout categoryList;


    /**
     * Static, so creating a second fragment replaces the handler and tasks held for the first.
     */
    public static Handler uiHandler;
    public static ActionTask longPressRunnable;

    public static boolean isAnimating;
    public static ImageView pinIcon;
    public static ImageView hideIcon;
    public static ImageView editIcon;
    public static ImageView moveIcon;
    public static ImageView closeIcon;
    public static int pressedPosition;
    public static float downY;
    public static float downX;
    public static int screenHeight;




    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an AppCompatActivity; any other host throws ClassCastException.
        hostActivity = (AppCompatActivity) context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration needs hostActivity, which is why it happens here and not in a field
        // initializer.
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(reloadReceiver, new IntentFilter("reload_cat"));
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(rearrangeReceiver, new IntentFilter("rearrange_list"));
        // The same reloadReceiver is registered for both "reload_cat" and "all_apps_load"; the
        // single unregisterReceiver() call in onDestroy() removes it for both actions.
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(reloadReceiver, new IntentFilter("all_apps_load"));
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(redoPinfoReceiver, new IntentFilter("redo_pinfo"));
        // Created during onCreate() on the main thread, so work posted to uiHandler runs on the UI
        // thread.
        uiHandler = new Handler();
        longPressRunnable = new ActionTask(this, 24);

        backgroundHandler = new Handler();
        emojiRunnable = new FollowUpTask(11);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The receivers registered in onCreate() go with this instance.
        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(reloadReceiver);
        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(rearrangeReceiver);
        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(redoPinfoReceiver);
    }

    /**
     * Field initializers run at construction, so all three receivers exist before onCreate() hands
     * them over.
     */
    public final ShakeReceiver reloadReceiver = new ShakeReceiver(this);

    /**
     * The two SettingsChangeReceiver instances differ only in their int argument; this one is
     * registered for "redo_pinfo" and rearrangeReceiver for "rearrange_list".
     */
    public final SettingsChangeReceiver redoPinfoReceiver = new SettingsChangeReceiver(this, 1);

    public final SettingsChangeReceiver rearrangeReceiver = new SettingsChangeReceiver(this, 0);


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = layoutInflater.inflate(R.layout.content_app_drawer, parent, false);
        contentLayout = rootView.findViewById(R.id.content_drawer);
        loadingAnimation = rootView.findViewById(R.id.loading_anim);
        // Hidden at first; setupAppList() further down makes it visible again as the load starts.
        loadingAnimation.setVisibility(View.GONE);

        leftIcon = rootView.findViewById(R.id.left_icon);
        headerRow = rootView.findViewById(R.id.top_searchbar);
        rightIcon = rootView.findViewById(R.id.right_icon);
        centerIcon = rootView.findViewById(R.id.center_icon);
        rightCircleIcon = rootView.findViewById(R.id.right_circle_icon);
        titleText = rootView.findViewById(R.id.main_title);
        searchOverlay = rootView.findViewById(R.id.rl_search_start);
        circleIcon = rootView.findViewById(R.id.right_icon_bg);
        categoryBar = rootView.findViewById(R.id.category_bar);
        appRecycler = rootView.findViewById(R.id.app_drawer_grid);
        categoryList = rootView.findViewById(R.id.cat_scroll_layout);
        bottomIcon = rootView.findViewById(R.id.close_icon);
        // Integer math multiplies before dividing to keep precision. A 1080 px wide screen gives
        // an 864 px list, and a 2340 px tall screen gives a 117 px top margin.
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams((80 * screenWidth) / 100, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The list hugs the end edge under the header row.
        listParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        listParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        listParams.setMargins(0, (screenHeight * 5) / 100, 0, 0);
        // headerRow is looked up above, so its id is ready when the BELOW rule is added.
        listParams.addRule(RelativeLayout.BELOW, headerRow.getId());
        appRecycler.setLayoutParams(listParams);

        overlay = rootView.findViewById(R.id.icon_overlay);
        headerIcon = rootView.findViewById(R.id.header_icon);
        handleBar = rootView.findViewById(R.id.handle_bar);
        infoIcon = rootView.findViewById(R.id.info_icon);
        sortIcon = rootView.findViewById(R.id.sort_icon);
        pinIcon = rootView.findViewById(R.id.pin_icon);
        hideIcon = rootView.findViewById(R.id.hide_icon);
        editIcon = rootView.findViewById(R.id.edit_icon);
        moveIcon = rootView.findViewById(R.id.move_icon);
        closeIcon = rootView.findViewById(R.id.close_icon2);
        typeface = LauncherUtils.getAppTypeface(hostActivity);
        // Must follow the lookups of appRecycler and loadingAnimation, since setupAppList() sets
        // the adapter and layout manager on the list and shows the animation.
        setupAppList();
        // Shifted one full screen width to the left, out of view.
        leftIcon.setTranslationX(-screenWidth);

        MenuClickListener headerClick = new MenuClickListener(this, 5);
        headerIcon.setOnClickListener(headerClick);

        // One listener instance serves both the category list and the category bar.
        MenuClickListener categoryClickListener = new MenuClickListener(this, 6);
        categoryList.setOnClickListener(categoryClickListener);
        categoryBar.setOnClickListener(categoryClickListener);

        BackgroundClickListener searchOverlayClick = new BackgroundClickListener(0);
        searchOverlay.setOnClickListener(searchOverlayClick);

        MenuClickListener infoClick = new MenuClickListener(this, 7);
        infoIcon.setOnClickListener(infoClick);

        MenuClickListener sortClick = new MenuClickListener(this, 8);
        sortIcon.setOnClickListener(sortClick);

        MenuClickListener pinClick = new MenuClickListener(this, 0);
        pinIcon.setOnClickListener(pinClick);
        MenuClickListener hideClick = new MenuClickListener(this, 1);
        hideIcon.setOnClickListener(hideClick);
        MenuClickListener editClick = new MenuClickListener(this, 2);
        editIcon.setOnClickListener(editClick);
        MenuClickListener moveClick = new MenuClickListener(this, 3);
        moveIcon.setOnClickListener(moveClick);
        MenuClickListener closeClick = new MenuClickListener(this, 4);
        closeIcon.setOnClickListener(closeClick);

        // Runs after categoryList is found, since it fills that layout. applyTheme() comes last
        // because it uses nearly every view assigned above, while its guard checks only rightIcon
        // and the context.
        loadCategoryIcons(hostActivity);
        applyTheme(hostActivity);
        return rootView;
    }

    public static void applyTheme(Context context) {
        // With no view inflated yet or no context, the method returns without changing anything.
        if (rightIcon != null && context != null) {
            Drawable rightIconDrawable = rightIcon.getDrawable();
            int color1 = LauncherUtils.getColor1(context);
            // MULTIPLY tints each drawable with one of three theme colours taken from
            // LauncherUtils.
            rightIconDrawable.setColorFilter(color1, PorterDuff.Mode.MULTIPLY);
            centerIcon.getDrawable().setColorFilter(LauncherUtils.getColor2(context), PorterDuff.Mode.MULTIPLY);
            rightCircleIcon.getDrawable().setColorFilter(LauncherUtils.getColor3(context), PorterDuff.Mode.MULTIPLY);
            // Corner radius is 3% of width, e.g. 32 px on a 1080 px screen; the handle bar below
            // uses the same radius.
            categoryBar.setBackground(LauncherUtils.createCardBackground(context, (3 * screenWidth) / 100, false));
            GradientDrawable carddrawable = new GradientDrawable();
            carddrawable.setCornerRadius((3 * screenWidth) / 100);
            carddrawable.setColor(LauncherUtils.getColor2(context));
            handleBar.setBackground(carddrawable);
            // 10% of width by 1/150 of height, e.g. 108 × 15 px on 1080 × 2340.
            RelativeLayout.LayoutParams handleParams = new RelativeLayout.LayoutParams((10 * screenWidth) / 100, screenHeight / 150);
            // Side margins are 1% of width each, 10 px on a 1080 px screen.
            handleParams.setMargins(screenWidth / 100, 0, screenWidth / 100, 0);
            handleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            handleBar.setLayoutParams(handleParams);
            // 90% of width by 7% of height, aligned to the end edge.
            RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams((90 * screenWidth) / 100, (7 * screenHeight) / 100);
            headerParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            headerRow.setLayoutParams(headerParams);
            GradientDrawable ringBackground = new GradientDrawable();
            ringBackground.setShape(GradientDrawable.OVAL);
            // Ring stroke is width / 300, e.g. 1080 / 300 = 3.6, truncated to 3 px.
            ringBackground.setStroke(screenWidth / 300, LauncherUtils.getColor1(context));
            circleIcon.setBackground(ringBackground);
            titleText.setTypeface(typeface);
            leftIcon.getBackground().setColorFilter(LauncherUtils.getColor3(context), PorterDuff.Mode.MULTIPLY);
            bottomIcon.getDrawable().setColorFilter(LauncherUtils.getColor2(context), PorterDuff.Mode.MULTIPLY);

            // Checked on its own because the guard above does not cover it; the "**" key path
            // matches every layer, so SRC_ATOP paints the whole animation in colour 1.
            if(loadingAnimation != null) {
                loadingAnimation.addValueCallback(new com.airbnb.lottie.model.KeyPath("**"), com.airbnb.lottie.LottieProperty.COLOR_FILTER, new LottieValueCallback<>(new PorterDuffColorFilter(LauncherUtils.getColor1(context), PorterDuff.Mode.SRC_ATOP)));
            }
        }
    }

    /**
     * The pivot is the view's own center, so the view grows or shrinks around its middle.
     * Fill-after keeps the end scale once the 300 ms run finishes.
     */
    public static void animateScale(View view, float fromX, float toX, float fromY, float toY) {
        ScaleAnimation scaleAnim = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(300);
        scaleAnim.setFillAfter(true);
        scaleAnim.setFillEnabled(true);
        view.startAnimation(scaleAnim);
    }

    public static void revealUi() {
        // appRecycler stands for all static views, since they are assigned together in
        // onCreateView(). A null here means nothing has been inflated yet, and the whole reveal is
        // skipped.
        View view = appRecycler;
        if (view != null) {
            // List and search overlay fade in over 300 ms while the icons slide back to
            // translation 0 over 500 ms, from whatever offset they were given elsewhere.
            view.animate().alpha(1f).setDuration(300);
            searchOverlay.animate().alpha(1f).setDuration(300);
            rightIcon.animate().translationX(0f).setDuration(500);
            centerIcon.animate().translationX(0f).setDuration(500);
            rightCircleIcon.animate().translationX(0f).setDuration(500);
            ViewHelpers.fade(leftIcon, 1f, 100);
            ViewHelpers.fade(headerIcon, 1f, 300);
            bottomIcon.animate().translationX(0f).setDuration(500);
            handleBar.animate().translationX(0).setDuration(250);
            // The overlay fade is one of the longest runs at 500 ms, and the FollowUpTask runs
            // only after it ends, on the UI thread.
            overlay.animate().alpha(0f).setDuration(500).withEndAction(new FollowUpTask(10));
        }
    }


    /**
     * Rebuilds the row of category icons from the stored category names, one clickable ImageView
     * per name.
     */
    public final void loadCategoryIcons(Context context) {

        ListPreferences prefs = new ListPreferences(context, 18);
        // This local list of names shadows the LinearLayout field of the same name; the field is
        // reached as this.categoryList below.
        ArrayList categoryList = prefs.getList("added_categories");

        // An empty stored list is seeded with six default names and saved, so later calls read
        // those names back instead of seeding again.
        if(categoryList.size() == 0) {
            categoryList.add("All Apps");
            categoryList.add("Music");
            categoryList.add("Payment");
            categoryList.add("Social");
            categoryList.add("Games");
            categoryList.add("Shopping");

            prefs.putList("added_categories", categoryList);
        }

        // Clearing first keeps repeated calls from stacking duplicate icons.
        this.categoryList.removeAllViews();
        for (int i = 0; i < categoryList.size(); i++) {
            String category = (String) categoryList.get(i);

            this.categoryList.setGravity(Gravity.CENTER);
            ImageView imageView = new ImageView(context);
            // Each icon is 8% of width wide and 10% of width tall, e.g. 86 × 108 px with 21 px
            // side margins on a 1080 px screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((AppDrawerFragment.screenWidth * 8) / 100, (AppDrawerFragment.screenWidth * 10) / 100);
            params.setMargins((AppDrawerFragment.screenWidth * 2) / 100, 0, (AppDrawerFragment.screenWidth * 2) / 100, 0);
            imageView.setLayoutParams(params);
            this.categoryList.addView(imageView);
            Drawable icon;
            // Names are matched ignoring case, so "music" and "MUSIC" both get the music icon.
            if (category.equalsIgnoreCase("All Apps")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_grid, null);
            } else if (category.equalsIgnoreCase("Social")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_social, null);
            } else if (category.equalsIgnoreCase("Media")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_media, null);
            } else if (category.equalsIgnoreCase("Payment")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_money, null);
            } else if (category.equalsIgnoreCase("Video")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_yt, null);
            } else if (category.equalsIgnoreCase("Games")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_gio, null);
            } else if (category.equalsIgnoreCase("Shopping")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_shopping, null);
            } else if (category.equalsIgnoreCase("Life Style")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_life, null);
            } else if (category.equalsIgnoreCase("Music")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_music, null);
            } else if (category.equalsIgnoreCase("Photos")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_image, null);
            } else if (category.equalsIgnoreCase("Productivity")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_productivity, null);
            } else if (category.equalsIgnoreCase("Tools")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_tools, null);
            } else if (category.equalsIgnoreCase("business")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_business, null);
            } else if (category.equalsIgnoreCase("communication")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_chat, null);
            } else if (category.equalsIgnoreCase("entertainment")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_entertain, null);
            } else if (category.equalsIgnoreCase("transport")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_transport, null);
            } else if (category.equalsIgnoreCase("personalisation")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_personalise, null);
            } else if (category.length() > 1){
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_info, null);
            } else {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_info, null);
            }
            imageView.setImageDrawable(icon);
            // Each listener holds its own category string, so a tap reports the category of that
            // icon.
            CategoryClickListener clickHandler =    new CategoryClickListener(AppDrawerFragment.this, category, context, 2);
            imageView.setOnClickListener(clickHandler);
        }
    }

    /**
     * Starts a fresh app load and binds the drawer list to a new adapter and curved layout
     * manager.
     */
    public final void setupAppList() {
        typeface = LauncherUtils.getAppTypeface(hostActivity);
        appList = new ArrayList();
        appList.clear();
        AppInfo loader = new AppInfo();
        AppCompatActivity activity = this.hostActivity;

        // 1. Disable the flag
        AppInfo.appsLoaded = false;

        // 2. Show the animation
        if (this.loadingAnimation != null) this.loadingAnimation.setVisibility(View.VISIBLE);

        // The load runs off the main thread on a new single-thread executor, after the flag reset
        // and the animation are already in place.
        Executors.newSingleThreadExecutor().execute(new BackgroundTask(loader, 13, activity));
        boolean textOnly = LauncherUtils.isTextOnlyMode(hostActivity);
        // The adapter is built around the fresh appList, together with the text-only setting read
        // from LauncherUtils.
        appGridAdapter = new DrawerAppsAdapter(this, this.hostActivity, appList, textOnly);
        appRecycler.setAdapter(appGridAdapter);
        // The last argument is 20% of width, e.g. 216 px on a 1080 px screen.
        TurnLayoutManager turnLayoutManager = new TurnLayoutManager(Gravity.START, GridMath.percentOffset(screenWidth, 30, 100, screenWidth), (20 * screenWidth) / 100);
        appRecycler.setLayoutManager(turnLayoutManager);
    }
}
