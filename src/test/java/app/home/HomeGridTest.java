/*
 * Robolectric tests for the home grid fragment. Tests seed installed apps through installApp and a
 * saved slot list through homeWith, then drive the grid with touch, drag and click events. They
 * check the saved list, the grid's children and the started intents. Slots are stored as strings
 * in the home_apps_list pref, such as APP//package//activity//0, FOLDER//name//… or EMPTY, and
 * homeList reads them back. longPress has to come before drag, since the drops act on the app that
 * edit mode picked up.
 */
package app.home;

import static app.home.HomePageTest.idle;
import static app.home.HomePageTest.seenOnboarding;
import static app.home.HomePageTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.os.Process;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.actions.LauncherUtils;
import app.orbit.popup.HoneyCombLayout;
import app.orbit.popup.ShortcutPopupHelper;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.customs.EditIconActivity;
import appmania.launcher.orbitui.ui.customs.UninstallActivity;
import helpers.LauncherRefresh;
import layouts.CircleLayout;
import prefs.ListPreferences;

/** The home grid (HomeGridFragment): default apps, launch, edit mode and drag, edit tiles, folders. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {
    /**
     * Saved slot strings for an app, with its package, its launcher activity and a last field,
     * joined by //.
     */
    static final String WHATSAPP = "APP//com.whatsapp//com.whatsapp.Main//0";
    static final String CHROME = "APP//com.android.chrome//com.google.android.apps.chrome.Main//0";

    @Before
    public void setUp() {
        // Delegates to HomePageTest's per-test setup so that both test classes start from the same
        // state.
        new HomePageTest().setUp();
    }

    /** An installed app with a launcher activity, as the package manager and LauncherApps list it. */
    static ActivityInfo installApp(String pkg, String cls) {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the component with the shadow package manager and returns its ActivityInfo.
        // Callers may reuse that object, for example as a resolve target.
        ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(pkg, cls));
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(info, new IncrementalStatesInfo(false, 1f, 0), Process.myUserHandle());
        // LauncherActivityInfo has no public constructor, so it is built by reflection. Its
        // internal record carries the current user and an incremental state of not loading with
        // progress 1.
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, app), ClassParameter.from(LauncherActivityInfoInternal.class, internal));
        // Registering the entry with the LauncherApps shadow makes LauncherApps list the app for
        // the current user.
        shadowOf(app.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), launcherInfo);
        return info;
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same spot and time are dispatched straight to the view, so no window
        // hit-testing takes part.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** A finger put down and lifted on the view's row at a part of its width, sent through the window as Android does. */
    public static void tapOnScreen(View view, float across) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // This converts a fraction of the width into window coordinates. For a 200 px wide view at
        // x 40, across 0.1 lands at 40 + 20 = 60, and y is the vertical middle.
        float x = at[0] + view.getWidth() * across;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sending the event through the root view lets the window route it as a real touch, so an
        // overlapping page could intercept it.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // idle(0) runs the click handlers posted by the up event.
        idle(0);
    }

    /** A drag event as the system hands it to the drop target's listener (HomeGridFragment). */
    static void drag(HomeGridFragment home, View target, int action, View dragged, float x) {
        // Calls the fragment's listener directly. The synthetic event carries only x and the
        // dragged view as local state, with y 0 and no clip data.
        home.onDrag(target, DragEvent.obtain(action, x, 0, 0, 0, 0, dragged, null, null, null, null, false));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, sleeping 10 ms and idling the looper 10 ms each round, which
        // gives background loads about five seconds of wall time.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        // The final assert fails the test if the condition never held within the loop.
        assertTrue(done.getAsBoolean());
    }

    static List<String> homeList() {
        return new ListPreferences(RuntimeEnvironment.getApplication(), 18).getList("home_apps_list");
    }

    static ViewGroup grid() {
        // The grid is child 0 of homeContainer. Its class follows the layout pref, CircleLayout or
        // HoneyCombLayout.
        return (ViewGroup) HomeGridFragment.homeContainer.getChildAt(0);
    }

    /** Home with a saved list, the onboarding seen. */
    static MainActivity homeWith(String... items) {
        Application app = RuntimeEnvironment.getApplication();
        seenOnboarding(app);
        // With isHomeFirstTime false, the first-run default fill is skipped, so the list saved on
        // the next line is what the grid shows.
        MainActivity.getPrefs(app).edit().putBoolean("isHomeFirstTime", false).apply();
        new ListPreferences(app, 18).putList("home_apps_list", Arrays.asList(items));
        return startHome().get();
    }

    /** Holds a home cell down until edit mode and the app popup are up. */
    static HomeGridFragment longPress(View cell) {
        long now = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The down with no up lets the long-press timer fire. The fragment is then found by its
        // HOME_CONTAINER tag, which requires the cell's context to be the MainActivity.
        idle(LauncherUtils.longPressTimeout + 100);
        return (HomeGridFragment) HomePageTest.homePage((MainActivity) cell.getContext()).getChildFragmentManager().findFragmentByTag("HOME_CONTAINER");
    }

    /** Types the name into the open folder name dialog and presses OK. */
    static void nameFolder(String text) {
        // The name dialog's custom view is the EditText, reached through the shadow. idle(0) after
        // OK lets the handler save the list.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void firstRunFillsTheGridWithInstalledDefaultsAndItFollowsLayoutAndHiddenApps() throws Exception {
        installApp("com.whatsapp", "com.whatsapp.Main");
        installApp("com.android.chrome", "com.google.android.apps.chrome.Main");
        ActivityInfo dialer = installApp("com.android.dialer", "com.android.dialer.Main");
        ResolveInfo dial = new ResolveInfo();
        dial.activityInfo = dialer;
        // Registering the dialer as the ACTION_DIAL handler is what places it third among the
        // defaults.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), dial);
        MainActivity activity = startHome().get();

        List<String> list = homeList();
        // A first run writes 19 slots. The installed defaults fill the first ones in order and the
        // rest stay EMPTY.
        assertEquals(19, list.size());
        assertEquals(Arrays.asList(WHATSAPP, CHROME, "APP//com.android.dialer//com.android.dialer.Main//0", "EMPTY"), list.subList(0, 4));
        assertTrue(grid() instanceof CircleLayout);
        // The circle layout shows only the three filled slots, while honeycomb below shows all 19.
        assertEquals(3, grid().getChildCount());
        ImageView icon = (ImageView) ((ViewGroup) grid().getChildAt(0)).getChildAt(0);
        // Icons load asynchronously, so the test waits until the first icon has a drawable.
        waitFor(() -> icon.getDrawable() != null);

        // Honeycomb shows every slot; a hidden app leaves its slot empty but stays saved.
        MainActivity.getPrefs(activity).edit().putString("home_apps_layout", "honey comb").apply();
        new ListPreferences(activity, 18).putList("hidden_apps_list", Arrays.asList("com.android.chrome"));
        // reloadHomeIcons rebuilds the grid from the new layout and hidden-apps prefs, and idle(0)
        // runs that rebuild.
        LauncherRefresh.reloadHomeIcons(activity);
        idle(0);
        assertTrue(grid() instanceof HoneyCombLayout);
        assertEquals(19, grid().getChildCount());
        assertEquals(LauncherUtils.EMPTY_TAG, grid().getChildAt(1).getTag());
        // Hiding only changes what is shown: the saved list still holds CHROME in slot 1.
        assertEquals(CHROME, homeList().get(1));
    }

    @Test
    public void tapLaunchesTheAppAndArmsTheReturnAnimationButAMoveDoesNot() {
        installApp("com.whatsapp", "com.whatsapp.Main");
        MainActivity activity = homeWith(WHATSAPP);
        View cell = grid().getChildAt(0);
        // The flag is cleared first so that the later true can only come from the tap.
        HomePageFragment.returnAnimPending = false;
        long now = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A 290 px move between down and up counts as a swipe, so nothing is launched.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300, 10, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 10, 0));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(HomePageFragment.returnAnimPending);

        // The cell's left part lies in the screen's left half, where the page beside must not take the tap.
        tapOnScreen(cell, 0.1f);
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.Main"), launch.getComponent());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        // returnAnimPending is set only by the real tap, not by the swipe above.
        assertTrue(HomePageFragment.returnAnimPending);
    }

    @Test
    public void longPressOpensEditModeAndDroppingOnAnotherIconSwapsTheSlots() throws Exception {
        installApp("com.whatsapp", "com.whatsapp.Main");
        installApp("com.android.chrome", "com.google.android.apps.chrome.Main");
        // The popup of a home app lists its shortcuts; an app without any gets none.
        Application app = RuntimeEnvironment.getApplication();
        LauncherApps launcherApps = app.getSystemService(LauncherApps.class);
        // Without shortcut host permission LauncherApps returns no shortcuts, so the popup could
        // not list the dynamic chat shortcut.
        shadowOf(launcherApps).setHasShortcutHostPermission(true);
        shadowOf(launcherApps).addDynamicShortcut(new ShortcutInfo.Builder(app.createPackageContext("com.whatsapp", 0), "chat")
                .setShortLabel("New chat").setIntent(new Intent(Intent.ACTION_VIEW)).build());
        MainActivity activity = homeWith(WHATSAPP, CHROME);
        View cell = grid().getChildAt(0);
        HomeGridFragment home = longPress(cell);
        assertEquals(View.VISIBLE, home.menuPanel.getVisibility());
        // The long press retags the cell as being dragged and records its package in
        // home.packageName.
        assertEquals("HOME_APPS_DRAG_TAG", cell.getTag());
        assertEquals("com.whatsapp", home.packageName);
        assertTrue(ShortcutPopupHelper.popupWindow.isShowing());
        // The orbit icons fade out for edit mode, and come back after it.
        idle(500);
        assertEquals(0f, HomePageFragment.settingsGuideAnchor.getAlpha(), 0);
        assertEquals(0f, HomePageFragment.lowerLeftIcon.getAlpha(), 0);

        // Moving closes the popup; let go outside any icon and the icon comes back.
        drag(home, home.rootLayout, DragEvent.ACTION_DRAG_LOCATION, cell, 10);
        // Two location events a tenth of the screen width apart count as a move, and the move
        // dismisses the popup.
        drag(home, home.rootLayout, DragEvent.ACTION_DRAG_LOCATION, cell, 10 + home.screenWidth / 10);
        assertFalse(ShortcutPopupHelper.popupWindow.isShowing());
        // Ending the drag over the root layout, not over an icon, returns the cell to its still
        // state and closes the tile panel.
        drag(home, home.rootLayout, DragEvent.ACTION_DRAG_ENDED, cell, 0);
        idle(500);
        assertEquals(View.GONE, home.menuPanel.getVisibility());
        assertEquals("HOME_APPS_STILL_TAG", cell.getTag());
        assertEquals(View.VISIBLE, cell.getVisibility());
        assertEquals(1f, HomePageFragment.settingsGuideAnchor.getAlpha(), 0);

        // A drop sent from the window onto the other icon's centre reaches that icon, not a tile.
        longPress(cell);
        // idle(1000) lets the tile panel finish its layout before heights and positions are read.
        idle(1000);
        // The tiles are one block of two rows of three, below every cell of the grid.
        assertEquals(2 * home.customiseTile.getHeight(), home.menuPanel.getHeight());
        assertEquals(home.customiseTile.getBottom(), home.uninstallTile.getTop());
        int[] at = new int[2];
        home.menuPanel.getLocationInWindow(at);
        int panelTop = at[1];
        for (int i = 0; i < grid().getChildCount(); i++) {
            grid().getChildAt(i).getLocationInWindow(at);
            // No grid cell may reach below the panel top, so a drop on a cell can never land on a
            // tile.
            assertTrue(at[1] + grid().getChildAt(i).getHeight() <= panelTop);
        }
        View other = grid().getChildAt(1);
        other.getLocationInWindow(at);
        // DRAG_STARTED is sent first because Android delivers a later drop only to views that
        // accepted the start. Both events go through the decor view at the other cell's centre.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            activity.getWindow().getDecorView().dispatchDragEvent(DragEvent.obtain(action, at[0] + other.getWidth() / 2f,
                    at[1] + other.getHeight() / 2f, 0, 0, 0, cell, null, null, null, null, false));
        }
        // The drop swaps the two saved slots.
        assertEquals(Arrays.asList(CHROME, WHATSAPP), homeList());
        // The touch listener of slot 0 is rebound to the moved app too, not just its icon.
        assertEquals("com.android.chrome", ((AppTouchListener) shadowOf(grid().getChildAt(0)).getOnTouchListener()).packageName);
    }

    @Test
    public void editTilesCustomiseChangeShowInfoRemoveAndUninstallTheDraggedApp() {
        installApp("com.whatsapp", "com.whatsapp.Main");
        MainActivity activity = homeWith(WHATSAPP, "EMPTY");
        View cell = grid().getChildAt(0);
        HomeGridFragment home = longPress(cell);

        // Each drop acts on the dragged app. Remove comes last because it clears the slot the
        // other tiles still need.
        drag(home, home.customiseTile, DragEvent.ACTION_DROP, cell, 0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, EditIconActivity.class), edit.getComponent());
        // The editor receives the component's string form to match the icon against.
        assertEquals("ComponentInfo{com.whatsapp/com.whatsapp.Main}", edit.getStringExtra("compareString"));
        // Building the editor from that intent checks that it accepts the component and can apply
        // an icon.
        assertTrue(Robolectric.buildActivity(EditIconActivity.class, edit).setup().get().canApply);

        drag(home, home.changeAppTile, DragEvent.ACTION_DROP, cell, 0);
        assertTrue(ShortcutPopupHelper.dialog.isShowing());

        drag(home, home.appInfoTile, DragEvent.ACTION_DROP, cell, 0);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", info.getAction());
        assertEquals("package:com.whatsapp", info.getDataString());

        drag(home, home.uninstallTile, DragEvent.ACTION_DROP, cell, 0);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", uninstall.getStringExtra("package_name"));
        // UninstallActivity hands the package on to the system ACTION_DELETE flow.
        UninstallActivity uninstaller = Robolectric.buildActivity(UninstallActivity.class, uninstall).setup().get();
        assertEquals(Intent.ACTION_DELETE, shadowOf(uninstaller).getNextStartedActivity().getAction());

        drag(home, home.removeTile, DragEvent.ACTION_DROP, cell, 0);
        // Removing turns the slot into EMPTY while the list keeps its length, so the grid has no
        // children left.
        assertEquals(Arrays.asList("EMPTY", "EMPTY"), homeList());
        assertEquals(0, grid().getChildCount());
    }

    @Test
    public void privacyTileLocksOrHidesOnlyWithPrime() {
        installApp("com.whatsapp", "com.whatsapp.Main");
        MainActivity activity = homeWith(WHATSAPP);
        View cell = grid().getChildAt(0);
        HomeGridFragment home = longPress(cell);

        // Without prime_purchased the chosen option closes the privacy dialog and opens a
        // different dialog, and no app becomes hidden.
        drag(home, home.privacyTile, DragEvent.ACTION_DROP, cell, 0);
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(2131296779).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != privacy);
        assertTrue(LauncherUtils.getHiddenApps(activity).isEmpty());

        // With prime_purchased set, the same dialog locks or hides the app for real.
        MainActivity.getPrefs(activity).edit().putBoolean("prime_purchased", true).apply();
        drag(home, home.privacyTile, DragEvent.ACTION_DROP, cell, 0);
        ShadowDialog.getLatestDialog().findViewById(2131296881).performClick();
        assertEquals(Arrays.asList("com.whatsapp"), LauncherUtils.getLockedApps(activity));
        drag(home, home.privacyTile, DragEvent.ACTION_DROP, cell, 0);
        ShadowDialog.getLatestDialog().findViewById(2131296779).performClick();
        idle(0);
        assertEquals(Arrays.asList("com.whatsapp"), LauncherUtils.getHiddenApps(activity));
        // Hiding also clears the app's cell from the grid.
        assertEquals(0, grid().getChildCount());
    }

    @Test
    public void folderOpensTakesChosenAppsAndIsRenamedOrDeleted() throws Exception {
        installApp("com.whatsapp", "com.whatsapp.Main");
        // Honeycomb shows empty slots, so slot 0 has a child that can be tapped.
        MainActivity.getPrefs(RuntimeEnvironment.getApplication()).edit().putString("home_apps_layout", "honey comb").apply();
        // The slot of an app that is gone shows empty.
        MainActivity activity = homeWith("APP//org.example.maps//org.example.maps.Main//0");
        // The folder picker lists the drawer's apps, so the test waits for that list to load.
        waitFor(() -> AppDrawerFragment.appList != null && !AppDrawerFragment.appList.isEmpty());
        // A tap on an empty slot names a new folder there, with no apps.
        grid().getChildAt(0).performClick();
        nameFolder("Work");
        // A new folder is saved as FOLDER//name// with no app entries after the name.
        assertEquals(Arrays.asList("FOLDER//Work//"), homeList());
        grid().getChildAt(0).performClick();
        idle(100);
        Dialog folder = ShadowDialog.getLatestDialog();
        assertEquals("Work", ((TextView) folder.findViewById(2131296725)).getText().toString());

        folder.findViewById(2131296451).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView rows = picker.findViewById(appmania.launcher.orbitui.R.id.ryt_folder);
        // Recycler views inside a dialog are not laid out here, so they are measured and laid out
        // by hand to create their rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.getChildAt(0).performClick();
        ViewGroup layout = picker.findViewById(appmania.launcher.orbitui.R.id.rythMain);
        ((Button) layout.getChildAt(layout.getChildCount() - 1)).performClick();
        // Each app in a folder is appended as package//activity//user handle.
        String saved = "FOLDER//Work//com.whatsapp//com.whatsapp.Main//" + Process.myUserHandle();
        assertEquals(Arrays.asList(saved), homeList());
        // The folder opens again with the app, and a tap there launches it.
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(2131296726);
        apps.measure(0, 0);
        apps.layout(0, 0, 1000, 1000);
        apps.getChildAt(0).performClick();
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // Rename keeps the apps; delete empties the slot.
        grid().getChildAt(0).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Long click opens a menu in which item 0 renames the folder.
        shadowOf(menu).clickOnItem(0);
        idle(0);
        nameFolder("Games");
        // Renaming changes only the name part and keeps the app entries.
        assertEquals(Arrays.asList(saved.replace("Work", "Games")), homeList());
        grid().getChildAt(0).performLongClick();
        // Item 1 deletes the folder.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle(0);
        // Deleting leaves the slot EMPTY, so the next tap names a fresh folder there.
        assertEquals(Arrays.asList("EMPTY"), homeList());
        grid().getChildAt(0).performClick();
        nameFolder("Tools");
        assertEquals(Arrays.asList("FOLDER//Tools//"), homeList());
    }
}
