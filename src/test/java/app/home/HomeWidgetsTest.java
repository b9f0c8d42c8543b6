/*
 * Tests the home page's widgets, orbit buttons, background gestures and the widget page beside it,
 * driving MainActivity under Robolectric with a turned-down contacts permission. start() keeps its
 * controller in launcher so tests can run lifecycle steps on it, and shared helpers find
 * fragments, draw frames so scrollers move, read started intents, fake quick drags and build
 * widget providers. Widget tests add providers to the shadow AppWidgetManager before start and
 * read the page's saved list under "widget_page", whose entries have the form WIDGET//id with an
 * optional //size. HomeTilesTest reuses start, started, find and the widget helpers.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.actions.LauncherUtils;
import app.dashboard.DashboardFragment;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.MyApplication;
import appmania.launcher.orbitui.ui.NewsActivity;
import appmania.launcher.orbitui.ui.SettingsPage;
import appmania.launcher.orbitui.ui.dialer.DialerActivity;
import appmania.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {

    /** The broadcast manager is a singleton: drop the receivers of the previous test's pages. */
    @Before
    public void newBroadcastManager() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // The popup is static too and is cleared for the same reason.
        app.orbit.popup.ShortcutPopupHelper.popupWindow = null;
    }

    /**
     * Controller from the latest start(), overwritten by each call; orbitButtonsRunTheirActions
     * drives restart and resume through it.
     */
    static ActivityController<MainActivity> launcher;

    static MainActivity start() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        launcher = Robolectric.buildActivity(MainActivity.class, home).setup();
        MainActivity activity = launcher.get();
        // Runs startup work, including the permission request the launch makes.
        ShadowLooper.idleMainLooper();
        // The user turns down the contacts permission the launch asks for.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // If a request was made, every permission in it is answered denied, with one result for
        // each name; with no request this step is skipped.
        if (asked != null) {
            int[] denied = new int[asked.requestedPermissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        }
        shadowOf(activity).clearNextStartedActivities();
        // Runs work posted by the permission answer before the test begins.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Searches only fm's own fragments, not their children, and returns null when none has the
     * type.
     */
    static <T> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Draws the screen frame by frame, as the display does, so scrollers run. */
    static void frames(MainActivity activity, int count) {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            // Each round is one 16 ms frame, and drawing lets views move their scrollers, so 60
            // frames cover about 960 ms.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    static String started(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Consumes the next started intent: null when none is queued, the class name when it names
        // a component, else its action.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void homePageShowsWidgetsAndRebuildsThemOnBroadcasts() {
        MainActivity activity = start();
        FragmentManager fm = find(activity.getSupportFragmentManager(), HomePageFragment.class).getChildFragmentManager();
        assertTrue(fm.findFragmentByTag("HOME_CONTAINER") instanceof HomeGridFragment);
        assertTrue(fm.findFragmentByTag("TOP_WIDGET") instanceof DashboardFragment);
        assertTrue(fm.findFragmentByTag("BOTTOM_WIDGET") instanceof ShortcutBarFragment);
        assertTrue(fm.findFragmentByTag("SEARCH_FRAGMENT") instanceof SearchFragment);

        // Type 1 swaps the bottom part to the tiles once load_top_bottom is delivered.
        MainActivity.getPrefs(activity).edit().putInt("bottom_widget_type", 1).apply();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("load_top_bottom"));
        ShadowLooper.idleMainLooper();
        assertTrue(fm.findFragmentByTag("BOTTOM_WIDGET") instanceof HomeTilesFragment);
        // Clearing the filter first makes a non-null filter prove that load_home_icons applied it
        // again.
        HomePageFragment.leftIcon.getDrawable().clearColorFilter();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("load_home_icons"));
        ShadowLooper.idleMainLooper();
        assertNotNull(HomePageFragment.leftIcon.getDrawable().getColorFilter());
    }

    @Test
    public void orbitButtonsRunTheirActions() {
        MainActivity activity = start();
        CameraManager cameras = activity.getSystemService(CameraManager.class);
        // A back-facing camera with a flash under id "0", which the flashlight button needs.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(flash).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(cameras).addCamera("0", flash);
        // The first button slides dragLayout's second child down, and 60 frames let its scroller
        // settle.
        HomePageFragment.shortcutIcon1.performClick();
        frames(activity, 60);
        assertTrue(HomePageFragment.dragLayout.getChildAt(1).getTop() > 0);
        // The torch turns on within 600 ms of the tap.
        HomePageFragment.shortcutIcon2.performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // The dial button starts DialerActivity after a delay and dims the top widgets to 0.2
        // alpha, and a restart back home brings them to 1 within 600 ms.
        HomePageFragment.shortcutIcon3.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(DialerActivity.class.getName(), started(activity));
        assertEquals(0.2f, HomePageFragment.topWidgetContainer.getAlpha(), 0.01f);
        launcher.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(1.0f, HomePageFragment.topWidgetContainer.getAlpha(), 0.01f);
        // Settings starts after a delay, while news starts at once.
        HomePageFragment.shortcutIcon4.performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(SettingsPage.class.getName(), started(activity));
        HomePageFragment.shortcutIcon5.performClick();
        assertEquals(NewsActivity.class.getName(), started(activity));
        // The media button sets the static isWidgetMode and starts MediaWidgetActivity, and
        // destroying that activity must clear the flag.
        HomePageFragment.shortcutIcon6.performClick();
        assertTrue(LauncherUtils.isWidgetMode);
        Intent media = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaWidgetActivity.class.getName(), media.getComponent().getClassName());
        Robolectric.buildActivity(MediaWidgetActivity.class, media).setup().destroy();
        assertFalse(LauncherUtils.isWidgetMode);
    }

    @Test
    public void flashlightGoesOffOnTheSecondTapAndNeedsABackFlash() {
        MainActivity activity = start();
        CameraManager cameras = activity.getSystemService(CameraManager.class);
        // With only a front-facing flash the button shows the no-flash toast and turns nothing on.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(cameras).addCamera("1", front);
        HomePageFragment.shortcutIcon2.performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(R.string.strNoFlash0fron), ShadowToast.getTextOfLatestToast());
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(cameras).addCamera("0", back);
        // Once a back flash exists, taps alternate: the first turns torch "0" on, the second off.
        for (boolean on : new boolean[]{true, false}) {
            HomePageFragment.shortcutIcon2.performClick();
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            assertEquals(on, shadowOf(cameras).getTorchMode("0"));
        }
    }

    @Test
    public void backgroundGesturesOpenAssistantSettingsHomeAndSearchPanel() {
        MainActivity activity = start();
        // Fakes an assistant app with a resolvable launcher intent and stores it as assistant_pkg.
        shadowOf(activity.getPackageManager()).addPackage("com.example.assistant");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.assistant");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.assistant";
        info.activityInfo.name = "com.example.assistant.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, info);
        MainActivity.getPrefs(activity).edit().putString("assistant_pkg", "com.example.assistant").apply();
        // An upward swipe over swipeCatcher (y 400 to 100) launches the stored assistant.
        drag(HomePageFragment.swipeCatcher, 400, 100);
        assertEquals("com.example.assistant.Main", started(activity));
        // A long press on the page's background opens settings.
        find(activity.getSupportFragmentManager(), HomePageFragment.class).mainContent.performLongClick();
        assertEquals(SettingsPage.class.getName(), started(activity));
        // With the drawer marked open, a tap on bottomContainer closes it: the grid shows again
        // and the bottom container goes.
        HomePageFragment.setDrawerOpen(true);
        HomePageFragment.bottomContainer.performClick();
        assertEquals(View.VISIBLE, HomePageFragment.homeContainer.getVisibility());
        assertEquals(View.GONE, HomePageFragment.bottomContainer.getVisibility());
        // A downward drag opens the search panel; after it settles, the hint is gone and the field
        // has focus at full opacity.
        drag(HomePageFragment.dragLayout, 100, 400);
        frames(activity, 60);
        assertEquals(View.GONE, HomePageFragment.collapsedHint.getVisibility());
        assertTrue(SearchFragment.searchEditText.hasFocus());
        // The open panel shows its field; closed, the panel is unseen.
        assertEquals(1f, SearchFragment.searchEditText.getAlpha(), 0f);
        // An upward drag closes it again: the hint returns and the panel's first child is fully
        // transparent.
        drag(HomePageFragment.dragLayout, 400, 50);
        frames(activity, 60);
        assertEquals(View.VISIBLE, HomePageFragment.collapsedHint.getVisibility());
        assertEquals(0f, HomePageFragment.dragLayout.getChildAt(0).getAlpha(), 0f);
    }

    /** A quick vertical finger move over the view. */
    static void drag(View view, float fromY, float toY) {
        // All events share one down time taken from the test's clock and sit at x 100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Five equal moves 10 ms apart; from 400 to 100 they land at 340, 280, 220, 160 and 100,
        // with the up at 100 after 60 ms, about 5 px per ms.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
        // Runs work the gesture posted, such as a launch or a scroller start.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void widgetPageAddsResizesMovesAndRemovesWidgets() {
        // Two providers, and bind permission granted so placing a widget needs no permission
        // screen.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        widgets.addInstalledProvider(provider("Notes"));
        widgets.addInstalledProvider(provider("Clock"));
        widgets.setAllowedToBindAppWidgets(true);
        MainActivity activity = start();
        WidgetPageFragment page = find(activity.getSupportFragmentManager(), WidgetPageFragment.class);
        // The host hands out ids 7 and 8, and the page stores them in the order added.
        addFromPicker(page, 7, 0);
        addFromPicker(page, 8, 1);
        assertEquals(Arrays.asList("WIDGET//7", "WIDGET//8"), page.listPreferences.getList("widget_page"));
        // With two widgets placed, the same add button must show a dialog holding the prime_title
        // text.
        tapToolbar(page, 3);
        ArrayList<View> prime = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(prime, activity.getString(R.string.prime_title), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(prime.isEmpty());

        RecyclerView rows = HomeTilesTest.recycler(page.rootView);
        PageViewHolder first = (PageViewHolder) rows.findViewHolderForAdapterPosition(0);
        // A long press on a widget enters edit mode; holders are fetched again after idling
        // because the rows rebind.
        first.contentLayout.getChildAt(0).performLongClick();
        ShadowLooper.idleMainLooper();
        first = (PageViewHolder) rows.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, first.overflowIcon.getVisibility());
        // The first overflow tap sets widget 7 to medium, and moving row 1 up puts 8 first.
        first.overflowIcon.performClick();
        ((PageViewHolder) rows.findViewHolderForAdapterPosition(1)).moveUpButton.performClick();
        assertEquals(Arrays.asList("WIDGET//8", "WIDGET//7//medium"), page.listPreferences.getList("widget_page"));
        // Lets the move animation finish before the holders are used again.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The last row, bound again first, can move down again.
        PageViewHolder last = (PageViewHolder) rows.findViewHolderForAdapterPosition(1);
        // Binding the last row's holder at position 0 must show its move-down button, and binding
        // it back at 1 restores the row.
        rows.getAdapter().bindViewHolder(last, 0);
        assertEquals(View.VISIBLE, last.moveDownButton.getVisibility());
        rows.getAdapter().bindViewHolder(last, 1);
        ((PageViewHolder) rows.findViewHolderForAdapterPosition(0)).thumbnailView.performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(Collections.singletonList("WIDGET//7//medium"), page.listPreferences.getList("widget_page"));
        // Each overflow tap steps the size one place: medium, large, extra large, small.
        for (String size : new String[]{"large", "extra large", "small"}) {
            ((PageViewHolder) rows.findViewHolderForAdapterPosition(0)).overflowIcon.performClick();
            assertEquals("WIDGET//7//" + size, page.listPreferences.getList("widget_page").get(0));
        }
        ((PageViewHolder) rows.findViewHolderForAdapterPosition(0)).contentLayout.getChildAt(0).performLongClick();
        assertFalse(WidgetPageFragment.editMode);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, ((PageViewHolder) rows.findViewHolderForAdapterPosition(0)).actionsRow.getVisibility());
    }

    @Test
    public void widgetPickerSortControlFlipsTheOrder() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Providers are added Clock then Notes.
        widgets.addInstalledProvider(provider("Clock"));
        widgets.addInstalledProvider(provider("Notes"));
        WidgetPageFragment page = find(start().getSupportFragmentManager(), WidgetPageFragment.class);
        tapToolbar(page, 3);
        for (String first : new String[]{"Notes", "Clock"}) {
            RecyclerView list = HomeTilesTest.recycler(page.pickerDialog.getWindow().getDecorView());
            ((ViewGroup) list.getParent()).getChildAt(0).performClick();
            // The list is looked up again after each tap, and laid out by hand so row 0 has a
            // holder without a frame.
            list = HomeTilesTest.recycler(page.pickerDialog.getWindow().getDecorView());
            list.layout(0, 0, 1000, 3000);
            assertEquals(first, ((WidgetPreviewHolder) list.findViewHolderForAdapterPosition(0)).labelView.getText().toString());
        }
    }

    static AppWidgetProviderInfo provider(String name) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.widgets", "com.example.widgets." + name);
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = "com.example.widgets";
        info.providerInfo.name = info.provider.getClassName();
        // nonLocalizedLabel gives the picker a label without any resources from the fake package.
        info.providerInfo.nonLocalizedLabel = name;
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = "com.example.widgets";
        return info;
    }

    static void tapToolbar(WidgetPageFragment page, int button) {
        ((ViewGroup) ((ViewGroup) page.rootView).getChildAt(0)).getChildAt(button).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /** Opens the widget picker with the toolbar's add button and taps row index; the host hands out widgetId. */
    static void addFromPicker(WidgetPageFragment page, int widgetId, int index) {
        // Set before the tap so the host's next allocated id is widgetId; the tapped row must then
        // close the picker.
        shadowOf(MyApplication.appWidgetHost).setAppWidgetIdToAllocate(widgetId);
        tapToolbar(page, 3);
        RecyclerView list = HomeTilesTest.recycler(page.pickerDialog.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(page.pickerDialog.isShowing());
    }
}
