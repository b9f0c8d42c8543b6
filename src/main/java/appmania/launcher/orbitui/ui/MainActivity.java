/*
 * Sets up the launcher's three-page pager, starting on the home page, and publishes the pager and
 * the highlight views in static fields. The preferences file "Mypref" is served through getPrefs.
 * Static helpers re-apply the page transition, theme colours and icons when settings change. The
 * home dim travels as a local broadcast: sendUpdate posts an action, dimReceiver listens for
 * "dim_update" from onCreate until onDestroy, and applyDim tints the pager background from the
 * stored percentage. isRunning follows onStart and onStop.
 */
package appmania.launcher.orbitui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.actions.LauncherUtils;
import app.actions.SeekBarListener;
import app.home.AppDrawerFragment;
import app.home.WidgetPageFragment;
import app.home.HomePageFragment;
import app.ui.misc.SettingsDialog;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.customs.ToggleSwipeViewPager;

import helpers.LauncherRefresh;

/**
 * The launcher's HOME activity: holds the pager of pages (page 1 is the home page) and the
 * onboarding highlight views, and gives the app's preferences to everyone.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * This is static and set in onCreate, so it is null before the first onCreate.
     * updateHomeSliding checks for that. applyDim relies on onCreate having run.
     */
    public static ToggleSwipeViewPager viewPager;
    public static View highlightOverlay;
    public static TextView highlightText;
    public static ImageView highlightIcon;
    public static View highlightButton;
    public static boolean ENABLED_FLAG;
    /** True while the launcher is on screen. */
    public static boolean isRunning;

    public MainActivity context;
    public Context homeContext;
    /** A waiting dialog that HomeDialogListener (DispatchTask 12) closes once the home-app settings open. */
    public Dialog loadingDialog;
    /**
     * Any "dim_update" broadcast re-applies the stored dim. The intent's contents are not read.
     */
    private final BroadcastReceiver dimReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            applyDim();
        }
    };

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    /**
     * This is the same file as getPrefs, so both names return the same preferences.
     */
    public static SharedPreferences getSharedPrefs(Context context) {
        return getPrefs(context);
    }

    /** Applies the page transition saved under "homesliding" (HomeSlidingFragment's names). */
    public static void updateHomeSliding(Context context) {
        if (viewPager != null) {
            // Passing true draws the pages in reverse order. A missing key uses
            // "ZoomOutTransformer". An unknown name gets only the reset transform of the default
            // branch.
            viewPager.setPageTransformer(true, new PageTransition(getPrefs(context).getString("homesliding", "ZoomOutTransformer")));
        }
    }

    /** Makes every screen read the theme colours again. */
    public static void refreshTheme(Context context) {
        // The cache is emptied before the colours are reloaded, so screens don't reuse icons
        // cached under the old theme.
        LauncherUtils.ICON_CACHE.evictAll();
        LauncherRefresh.reloadThemeColours(context);
    }

    /** Drops the stored colours, so the default theme applies until new ones are set. */
    public static void resetTheme(Context context) {
        // apply() updates the in-memory preferences at once, so the refresh that follows already
        // reads the defaults while the disk write finishes in the background.
        getPrefs(context).edit().remove("theme_color1").remove("theme_color2").remove("theme_color3")
                .remove("surface_color").remove("icon_tint_color").remove("pulse_color").apply();
        refreshTheme(context);
    }

    /** A new wallpaper is set: the home icons and tints are drawn again over it. */
    public static void onWallpaperApplied(Activity activity) {
        LauncherRefresh.reloadHomeIcons(activity);
    }

    /** Tells the launcher's screens that a setting changed ("dim_update", ...). */
    public void sendUpdate(String action) {
        // Only receivers registered with LocalBroadcastManager in this process, such as
        // dimReceiver, get these broadcasts.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    /**
     * The home dim: a seek bar (SeekBarListener) stores "mainDimIntensity" from 0 to 99 %, and on
     * "dim_update" the wallpaper behind the pages darkens by that much. Opened from the settings.
     */
    public void showDimDialog() {
        SettingsDialog dialog = new SettingsDialog(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDisplayMetrics().widthPixels * 5 / 100;
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(LauncherUtils.createCardBackground(this, 0, false));
        TextView label = new TextView(this);
        label.setTextColor(LauncherUtils.getTextColor(this));
        // The label and the seek bar both start from the stored value, which is 0 when nothing was
        // saved.
        label.setText(getPrefs(this).getInt("mainDimIntensity", 0) + "%");
        SeekBar seekBar = new SeekBar(this);
        // A maximum of 99 keeps the layer short of fully opaque: 99 gives an alpha of 99*255/100 =
        // 252.
        seekBar.setMax(99);
        seekBar.setProgress(getPrefs(this).getInt("mainDimIntensity", 0));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, label, 4));
        layout.addView(label);
        layout.addView(seekBar);
        // Going through SettingsDialog's setContentView also wires up its outside-tap handling.
        dialog.setContentView(layout);
        dialog.show();
    }

    private void applyDim() {
        // The percentage becomes alpha. For example, 50 gives 50*255/100 = 127 with integer
        // division, a half-black layer. A value of 0 leaves the background fully transparent.
        viewPager.setBackgroundColor(Color.argb(getPrefs(this).getInt("mainDimIntensity", 0) * 255 / 100, 0, 0, 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this running activity receives a new intent carrying show_dim, the dim dialog opens
        // over it. Any other new intent is ignored here.
        if (intent.getBooleanExtra("show_dim", false)) {
            showDimDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        homeContext = this;
        setContentView(R.layout.activity_main);
        highlightOverlay = findViewById(R.id.highlight_overlay);
        highlightText = findViewById(R.id.highlight_text);
        highlightIcon = findViewById(R.id.highlight_icon);
        highlightButton = findViewById(R.id.highlight_button);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagesAdapter());
        // Page 1 is shown first with no animation, so the widget page sits to its left and the
        // drawer to its right.
        viewPager.setCurrentItem(1, false);
        // The transition and the dim both touch viewPager, so they run only after it is found.
        updateHomeSliding(this);
        applyDim();
        // Registered after the first applyDim, so later changes arrive by broadcast. It is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(dimReceiver, new IntentFilter("dim_update"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dimReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isRunning = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from setting a wallpaper, the home page shows it.
        if (getPrefs(this).getBoolean("wallpaper_changed", false)) {
            LauncherUtils.setWallpaperOrBack(this, false);
            viewPager.setCurrentItem(1, false);
        }
        // Back from the dialer that the orbit's overlay mode opened (HomePageFragment keeps that
        // mode in LauncherUtils.isOverlayMode), the home page comes out of it.
        if (LauncherUtils.isOverlayMode) {
            HomePageFragment.setOverlayMode(this, false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isRunning = false;
    }

    /** The pages of the home pager. */
    private final class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter() {
            // With this behaviour only the page in view is resumed; the pages beside it stay
            // merely started.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            // This count must match the positions getItem handles. Any position other than 0 and 1
            // yields the drawer.
            return 3;
        }

        /** 0 the widget pages, 1 the home page, 2 the app drawer. */
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for that position
            // yet, so creating a new one here is expected.
            if (position == 0) {
                return new WidgetPageFragment();
            }
            return position == 1 ? new HomePageFragment() : new AppDrawerFragment();
        }
    }

    /** The home pager's page transitions, by the names HomeSlidingFragment offers. */
    private static final class PageTransition implements ViewPager.PageTransformer {
        private final String name;

        PageTransition(String name) {
            this.name = name;
        }

        @Override
        public void transformPage(View page, float position) {
            // position is 0 for the page in view, -1 for one page to the left and 1 for one page
            // to the right.
            float width = page.getWidth();
            float height = page.getHeight();
            float offset = Math.abs(position);
            // Once the pager rests, the pages beside the shown one take none of its touches.
            page.setVisibility(offset >= 1 ? View.INVISIBLE : View.VISIBLE);
            // Every property is reset first because each call starts from whatever the previous
            // call left on the same view. A transform that sets only some properties would
            // otherwise keep stale values.
            page.setTranslationX(0.0f);
            page.setRotation(0.0f);
            page.setRotationY(0.0f);
            page.setScaleX(1.0f);
            page.setScaleY(1.0f);
            page.setAlpha(1.0f);
            page.setPivotX(width / 2);
            page.setPivotY(height / 2);
            switch (name) {
                case "AccordionTransformer":
                    page.setPivotX(position < 0 ? 0 : width);
                    // Each page is pinned at its outer edge and squeezed. At -0.3 the left page is
                    // 0.7 of its width.
                    page.setScaleX(position < 0 ? 1 + position : 1 - position);
                    break;
                case "BackgroundToForegroundTransformer":
                case "ForegroundToBackgroundTransformer": {
                    // The page behind grows (or shrinks) as it slides in.
                    boolean grows = name.startsWith("Background") == (position < 0);
                    // With "Background" at -0.4, grows is true and the scale is max(0.5, 0.6) =
                    // 0.6. The shift is width*0.4*0.4, that is 0.16 of a width. The other cases
                    // scale up to at most 1.5.
                    float scale = grows ? Math.max(0.5f, 1 - offset) : Math.min(1.5f, 1 + offset);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    page.setTranslationX(position < 0 ? width * offset * (1 - scale) : -width * offset * (1 - scale));
                    break;
                }
                case "CubeOutTransformer":
                    page.setPivotX(position < 0 ? width : 0);
                    // At position 1 the page is turned 90 degrees about its left edge, edge-on to
                    // the viewer.
                    page.setRotationY(90.0f * position);
                    break;
                case "RotateDownTransformer":
                    page.setPivotY(height);
                    // The page swings about its bottom centre, reaching 18.75 degrees one page
                    // away.
                    page.setRotation(18.75f * position);
                    break;
                case "RotateUpTransformer":
                    page.setPivotY(0);
                    // The page swings about its top centre in the opposite sense, reaching 15
                    // degrees one page away.
                    page.setRotation(-15.0f * position);
                    break;
                case "ScaleInOutTransformer":
                    page.setPivotX(position < 0 ? 0 : width);
                    // Like the accordion, but both axes shrink, so the page shrinks toward its
                    // outer edge.
                    page.setScaleX(position < 0 ? 1 + position : 1 - position);
                    page.setScaleY(position < 0 ? 1 + position : 1 - position);
                    break;
                case "TabletTransformer":
                    // The page turns about its vertical centre line, reaching 30 degrees one page
                    // away.
                    page.setRotationY(-30.0f * position);
                    break;
                case "ZoomOutSlideTransformer":
                    if (offset <= 1) {
                        // The scale never drops below 0.85. At offset 0.1 the scale is 0.9 and the
                        // alpha is 0.5 + (0.05/0.15)*0.5 ≈ 0.67. From offset 0.15 on, the scale
                        // stays 0.85 and the alpha 0.5.
                        float scale = Math.max(0.85f, 1 - offset);
                        page.setScaleX(scale);
                        page.setScaleY(scale);
                        page.setTranslationX(position < 0 ? width * (1 - scale) / 2 : -width * (1 - scale) / 2);
                        page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
                    }
                    break;
                case "ZoomOutTransformer":
                    // The page grows as it fades. At offset 0.5 it is 1.5 times its size with an
                    // alpha of 0.5, and it is fully transparent from offset 1.
                    page.setScaleX(1 + offset);
                    page.setScaleY(1 + offset);
                    page.setAlpha(offset < 1 ? 1 - offset : 0);
                    break;
                // Unknown names keep the reset values, so the pages simply slide.
                default:
                    break;
            }
        }
    }
}
