/*
 * Robolectric tests for the launcher's app drawer page. Each test calls drawer(), which installs
 * two fake apps through HomeGridTest.installApp, starts the home activity and moves the pager to
 * the drawer. The tests then drive the drawer through its static views (appRecycler, sortIcon,
 * headerIcon, infoIcon and others) and check started intents, prefs and dialogs. The helpers row,
 * popupRow, clickText and shown read state back from the static recycler, the shared popup window
 * and the latest dialog. Because that state is static, freshBroadcasts must run before every test.
 */
package app.home;

import static app.home.HomePageTest.idle;
import static app.home.HomePageTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import app.actions.AppInfo;
import app.actions.LauncherUtils;
import app.orbit.popup.ShortcutPopupHelper;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.SettingsPage;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import appmania.launcher.orbitui.ui.activities.ThemeActivity;
import appmania.launcher.orbitui.ui.activities.WallpaperActivity;
import appmania.launcher.orbitui.ui.customs.UninstallActivity;

/** The app drawer (AppDrawerFragment, page 2 of the home pager): list, launch, popup, look, menus. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * The package names double as labels. Sorted by name, the CHROME package comes first (row 0)
     * and TELEGRAM second (row 1), and the row indexes used in the tests rely on this order.
     */
    static final String TELEGRAM = "org.telegram.messenger";
    static final String CHROME = "com.android.chrome";

    /** Home started with two installed apps, on the drawer page, once the list has loaded. */
    static MainActivity drawer() throws InterruptedException {
        // Under Robolectric an app's label is its package name.
        HomeGridTest.installApp(TELEGRAM, "org.telegram.messenger.DefaultIcon");
        HomeGridTest.installApp(CHROME, "com.google.android.apps.chrome.Main");
        HomePageTest.seenOnboarding(RuntimeEnvironment.getApplication());
        MainActivity activity = startHome().get();
        // Page index 2 is the drawer. Passing false skips the smooth scroll, so the page is
        // current at once.
        MainActivity.viewPager.setCurrentItem(2, false);
        loaded();
        return activity;
    }

    /** Waits until the drawer list has loaded and shows both apps. */
    static void loaded() throws InterruptedException {
        // idle(0) first runs queued main-looper work. waitFor then polls until apps are loaded,
        // the list is non-empty and the recycler has one child per item, so row(i) finds a holder
        // for every position.
        idle(0);
        HomeGridTest.waitFor(() -> AppInfo.appsLoaded && AppDrawerFragment.appList.size() > 0
                && AppDrawerFragment.appRecycler.getChildCount() == AppDrawerFragment.appList.size());
    }

    /**
     * Returns null when position i has no bound holder, which is why callers go through loaded()
     * first.
     */
    static DrawerAppViewHolder row(int i) {
        return (DrawerAppViewHolder) AppDrawerFragment.appRecycler.findViewHolderForAdapterPosition(i);
    }

    /**
     * Each call takes and consumes the next started intent from the shadow's queue, so successive
     * calls see successive launches. If nothing was started it returns null and getComponent
     * throws.
     */
    static ComponentName next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent();
    }

    /**
     * Index i is the i-th child of the popup's content view. This only works while
     * ShortcutPopupHelper.popupWindow has been set by an opened popup.
     */
    static View popupRow(int i) {
        return ((ViewGroup) ShortcutPopupHelper.popupWindow.getContentView()).getChildAt(i);
    }

    static void clickText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string regardless of case.
        // The filter below keeps exact matches only, and get(0) throws if none is left.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !((TextView) view).getText().toString().equals(text));
        found.get(0).performClick();
    }

    /** Whether the latest dialog shows this text. */
    static boolean shown(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // This is true only while the latest dialog is still showing, so a dismissed dialog gives
        // false even when it holds the text.
        return ShadowDialog.getLatestDialog().isShowing() && !found.isEmpty();
    }

    /**
     * LocalBroadcastManager keeps one instance for the whole run, so the receivers of launchers
     * started by earlier tests would still answer this test's broadcasts.
     */
    @Before
    public void freshBroadcasts() {
        // Clearing the singleton field makes the next getInstance build a fresh manager with no
        // registered receivers.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // The static popup reference is reset so that popupRow and isShowing never read a window
        // left over from an earlier test.
        app.orbit.popup.ShortcutPopupHelper.popupWindow = null;
    }

    @Test
    public void drawerListsInstalledAppsByNameWithALetterIndexAndATapLaunchesOne() throws Exception {
        MainActivity activity = drawer();
        // Sections are the first letters of the sorted labels: CHROME starts with c and TELEGRAM
        // with o.
        assertEquals(Arrays.asList("C", "O"), Arrays.asList(AppDrawerFragment.appGridAdapter.getSections()));
        assertEquals(TELEGRAM, row(1).title.getText().toString());
        assertEquals(View.VISIBLE, row(1).icon.getVisibility());
        // With no icon size pref written, the icon is expected to be unscaled.
        assertEquals(1f, row(1).icon.getScaleX(), 0f);
        // The category bar keeps to its own row and leaves the list in sight.
        assertTrue(AppDrawerFragment.categoryBar.getHeight() < AppDrawerFragment.appRecycler.getHeight() / 4);
        // The left part of a row, where the home page beside the drawer must not take the tap.
        HomeGridTest.tapOnScreen(row(1).container, 0.1f);
        // next() reads the launch intent the tap started, which names the TELEGRAM launcher
        // activity.
        assertEquals(new ComponentName(TELEGRAM, "org.telegram.messenger.DefaultIcon"), next(activity));

        // The text-only theme shows the labels alone.
        MainActivity.getPrefs(activity).edit().putString("launcher_theme", "text_only_theme").apply();
        // This broadcast makes the drawer rebuild with the new theme pref, so loaded() must wait
        // again before any row is read.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("rearrange_list"));
        loaded();
        // The icon is GONE rather than INVISIBLE, so it takes no space in the text-only row.
        assertEquals(View.GONE, row(0).icon.getVisibility());
        assertEquals(CHROME, row(0).title.getText().toString());
    }

    @Test
    public void longPressOpensTheAppPopupWithInfoLockAndUninstall() throws Exception {
        MainActivity activity = drawer();
        View cell = row(1).container;
        long now = SystemClock.uptimeMillis();
        // A down with no up lets the long-press timer run. Idling for
        // LauncherUtils.longPressTimeout plus 100 ms makes it fire.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(LauncherUtils.longPressTimeout + 100);
        assertTrue(ShortcutPopupHelper.popupWindow.isShowing());
        // A move past 25 px before the long press fires cancels it.
        ShortcutPopupHelper.dismissPopup();
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Moving from x 10 to x 60 is 50 px, past the 25 px limit, so the pending long press is
        // dropped.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 10, 0));
        idle(LauncherUtils.longPressTimeout + 100);
        assertFalse(ShortcutPopupHelper.popupWindow.isShowing());
        // The cancel ends the gesture so that the next down starts a fresh one.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 60, 10, 0));

        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(LauncherUtils.longPressTimeout + 100);
        // Popup row 0 is the header, a ViewGroup in which child 3 is the info button.
        ViewGroup header = (ViewGroup) popupRow(0);
        // Header: label, then the info button opens the info dialog whose lock asks for premium.
        header.getChildAt(3).performClick();
        assertFalse(ShortcutPopupHelper.popupWindow.isShowing());
        clickText(ShadowDialog.getLatestDialog(), "Lock app");
        // idle(200) lets the lock click post its premium prompt before shown() looks for the
        // prime_title text.
        idle(200);
        assertTrue(shown(activity.getString(R.string.prime_title)));
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(LauncherUtils.longPressTimeout + 100);
        // Popup row 2 is uninstall. idle(300) runs the work it posts before the started intent is
        // read.
        popupRow(2).performClick();
        idle(300);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, UninstallActivity.class), uninstall.getComponent());
        assertEquals(TELEGRAM, uninstall.getStringExtra("package_name"));
    }

    @Test
    public void lookDialogSwitchesGridNamesAndIconSizeAndTheMenuFlipsTheSortOrder() throws Exception {
        MainActivity activity = drawer();
        AppDrawerFragment.sortIcon.performClick();
        Dialog look = ShadowDialog.getLatestDialog();
        // The grid option writes setAllAppsListSimple true at once, without any extra idling.
        look.findViewById(R.id.grid).performClick();
        assertTrue(MainActivity.getPrefs(activity).getBoolean("setAllAppsListSimple", false));
        ((Switch) look.findViewById(R.id.switchButton)).setChecked(false);
        ((SeekBar) look.findViewById(R.id.seekbar)).setProgress(4);
        // The switch and the seekbar rewrite prefs and rebind the rows, so loaded() waits for the
        // new holders.
        loaded();
        assertEquals(4, MainActivity.getPrefs(activity).getInt("all_apps_icon_scale_size", 2));
        // Progress 4 gives an icon scale of 1.2. With the switch off, titles are INVISIBLE, which
        // keeps their space, unlike the GONE icon of the text-only theme.
        assertEquals(1.2f, row(0).icon.getScaleX(), 0.001f);
        assertEquals(View.INVISIBLE, row(0).title.getVisibility());

        // Header menu: its row offers the order; newest first turns A-Z off and reloads the list.
        AppDrawerFragment.headerIcon.performClick();
        // Row 0 of the header menu opens the order dialog.
        popupRow(0).performClick();
        clickText(ShadowDialog.getLatestDialog(), "Newest first");
        idle(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShortcutPopupHelper.popupWindow.isShowing());
        // The default of true in getBoolean makes this check fail if the order choice never wrote
        // alpha_date_list.
        assertFalse(MainActivity.getPrefs(activity).getBoolean("alpha_date_list", true));
        // Ending on loaded() checks that the reload after the order change still shows both apps.
        loaded();
    }

    @Test
    public void drawerButtonsOpenSettingsThemeWallpapersAndTheInfoPopupSharesAndRates() throws Exception {
        MainActivity activity = drawer();
        // The started activities, not the field names, show what each button does: pinIcon opens
        // settings, hideIcon the theme page, editIcon wallpapers and moveIcon live wallpapers.
        AppDrawerFragment.pinIcon.performClick();
        assertEquals(new ComponentName(activity, SettingsPage.class), next(activity));
        AppDrawerFragment.hideIcon.performClick();
        assertEquals(new ComponentName(activity, ThemeActivity.class), next(activity));
        AppDrawerFragment.editIcon.performClick();
        assertEquals(new ComponentName(activity, WallpaperActivity.class), next(activity));
        AppDrawerFragment.moveIcon.performClick();
        assertEquals(new ComponentName(activity, LiveWallpaperActivity.class), next(activity));

        // infoIcon is clicked before each row because a row click closes the popup. Rows 0, 1 and
        // 2 lead to settings, share and the store page.
        AppDrawerFragment.infoIcon.performClick();
        popupRow(0).performClick();
        assertEquals(new ComponentName(activity, SettingsPage.class), next(activity));
        AppDrawerFragment.infoIcon.performClick();
        popupRow(1).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // A chooser wraps the real send intent in EXTRA_INTENT, so the inner action is read from
        // there.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        AppDrawerFragment.infoIcon.performClick();
        popupRow(2).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
