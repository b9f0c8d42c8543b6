/*
 * Tests the home page's bottom widgets and the theme hub's page-transition picker: the tiles
 * (ringer modes, system actions through the accessibility service, voice), the shortcut bar's
 * slots with their launches, picked apps, picked icons and fallbacks, and the saved page
 * transition under a real pager drag. Launchers come from HomeWidgetsTest.start, which turns down
 * the contacts permission and clears earlier started intents, and started() reads each launched
 * intent as a class name or, without a component, as an action. Before each test the broadcast
 * manager singleton and the static popup are reset. pickFirst carries a for-result picker through
 * the whole round trip back to MainActivity.
 */
package app.home;

import static app.home.HomeWidgetsTest.start;
import static app.home.HomeWidgetsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.actions.AppInfo;
import app.orbit.popup.ShortcutPopupHelper;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.activities.ThemeActivity;
import appmania.launcher.orbitui.ui.activities.VoiceAssistant;
import appmania.launcher.orbitui.ui.homefrags.AppPickerActivity;
import appmania.launcher.orbitui.ui.homefrags.IconPickerActivity;
import appmania.launcher.orbitui.ui.receivers.MyAccessibilityService;

@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    @Before
    public void newBroadcastManager() {
        // Resets the two statics the launcher shares across tests so no receiver or popup from an
        // earlier test carries over.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        app.orbit.popup.ShortcutPopupHelper.popupWindow = null;
    }

    /** Home with the tiles (HomeTilesFragment) as its bottom widget. */
    static HomeTilesFragment tiles() {
        // Stored before start so home builds the tiles when it is created, with no broadcast
        // needed; type 1 selects HomeTilesFragment.
        MainActivity.getPrefs(RuntimeEnvironment.getApplication()).edit().putInt("bottom_widget_type", 1).apply();
        HomePageFragment home = HomeWidgetsTest.find(start().getSupportFragmentManager(), HomePageFragment.class);
        // The cast fails the test if home chose another bottom widget.
        return (HomeTilesFragment) home.getChildFragmentManager().findFragmentByTag("BOTTOM_WIDGET");
    }

    @Test
    public void ringerTilesAskForDndAccessThenSetTheMode() {
        MainActivity activity = (MainActivity) tiles().requireActivity();
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // While the shortcut popup shows, a long press only closes it.
        ShortcutPopupHelper.popupWindow = new PopupWindow(new View(activity), 10, 10);
        ShortcutPopupHelper.popupWindow.showAtLocation(HomeTilesFragment.silentTile, 0, 0, 0);
        // That press only dismisses the popup: no dialog appears and the ringer mode stays as it
        // was.
        HomeTilesFragment.silentTile.performLongClick();
        assertFalse(ShortcutPopupHelper.popupWindow.isShowing());
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Without notification policy access the next long press shows a request dialog rather
        // than changing the mode.
        HomeTilesFragment.silentTile.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_request_btn).performClick();
        // The settings intent has no component, so started() returns its action, and the ringer
        // stays normal while access is missing.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, started(activity));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // Once access is granted, long presses set vibrate and silent directly.
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        HomeTilesFragment.vibrateTile.performLongClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        HomeTilesFragment.silentTile.performLongClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // A short tap on the normal tile is checked only by the toast it shows.
        HomeTilesFragment.normalTile.performClick();
        assertEquals(activity.getString(R.string.ringer_mode_changed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void systemTilesGoThroughTheAccessibilityService() {
        HomeTilesFragment tiles = tiles();
        MainActivity activity = (MainActivity) tiles.requireActivity();
        // With no accessibility service connected, the power tile shows a dialog instead of
        // acting.
        tiles.powerTile.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Lists an enabled service whose resolve info names this app's package, set through the
        // private field, so the launcher finds its own service on.
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = activity.getPackageName();
        ReflectionHelpers.setField(info, "mResolveInfo", resolve);
        shadowOf(activity.getSystemService(AccessibilityManager.class)).setEnabledAccessibilityServiceList(Collections.singletonList(info));
        MyAccessibilityService service = Robolectric.setupService(MyAccessibilityService.class);
        // Calls onServiceConnected as the system would on binding, so the service's connection
        // hook runs before the tiles use it.
        ReflectionHelpers.callInstanceMethod(AccessibilityService.class, service, "onServiceConnected");
        tiles.powerTile.performClick();
        tiles.notificationTile.performClick();
        tiles.lockTile.performClick();
        // Runs work the taps posted, then expects the three global actions in the order of the
        // taps.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG,
                AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS, AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN),
                shadowOf(service).getGlobalActionsPerformed());
        // The voice tile starts VoiceAssistant instead of going through the service.
        tiles.voiceTile.performClick();
        assertEquals(VoiceAssistant.class.getName(), started(activity));
    }

    @Test
    public void shortcutBarLaunchesSlotsAndTakesPickedAppsAndIcons() {
        Context app = RuntimeEnvironment.getApplication();
        // Fakes an installed mail app: a package with an icon and a launcher intent that resolves
        // to its Main activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.mail");
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = "com.example.mail";
        resolve.activityInfo.name = "com.example.mail.Main";
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.mail";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = "com.example.mail";
        shadowOf(app.getPackageManager()).installPackage(installed);
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.mail", new ColorDrawable(Color.RED));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, resolve);
        // Pins slot 1 to the mail package before start, so the bar reads it as it builds.
        MainActivity.getPrefs(app).edit().putString("bw2_app_1_pkg", "com.example.mail").apply();
        MainActivity activity = start();
        HomePageFragment home = HomeWidgetsTest.find(activity.getSupportFragmentManager(), HomePageFragment.class);
        ShortcutBarFragment bar = (ShortcutBarFragment) home.getChildFragmentManager().findFragmentByTag("BOTTOM_WIDGET");
        bar.shortcut1.performClick();
        assertEquals("com.example.mail.Main", started(activity));
        // With the pin removed, slot 1 falls back to a dial intent; refreshShortcuts rereads the
        // prefs and the dial intent is made resolvable first.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), resolve);
        MainActivity.getPrefs(app).edit().remove("bw2_app_1_pkg").apply();
        bar.refreshShortcuts();
        bar.shortcut1.performClick();
        assertEquals(Intent.ACTION_DIAL, started(activity));

        // The drawer has listed the mail app.
        AppInfo mail = new AppInfo();
        mail.packageName = "com.example.mail";
        mail.className = "com.example.mail.Main";
        mail.label = "Mail";
        AppDrawerFragment.appList.add(mail);
        // A long press opens the slot menu; its home-apps option starts AppPickerActivity for a
        // result, and the pick stores both package and activity for slot 2.
        bar.shortcut2.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_homeapps).performClick();
        pickFirst(activity, AppPickerActivity.class);
        assertEquals("com.example.mail", MainActivity.getPrefs(app).getString("bw2_app_2_pkg", null));
        assertEquals("com.example.mail.Main", MainActivity.getPrefs(app).getString("bw2_app_2_act", null));
        // The groups option starts IconPickerActivity instead, and the first icon is stored as a
        // type and code pair for slot 3.
        bar.shortcut3.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_groups).performClick();
        pickFirst(activity, IconPickerActivity.class);
        assertEquals("font", MainActivity.getPrefs(app).getString("bw2_app_3_icon_type", null));
        assertEquals("f095", MainActivity.getPrefs(app).getString("bw2_app_3_icon_unicode", null));
        // A slot whose app is gone shows and runs its default again (slot 2: the camera).
        shadowOf(app.getPackageManager()).removePackage("com.example.mail");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.STILL_IMAGE_CAMERA"), resolve);
        bar.refreshShortcuts();
        bar.shortcut2.performClick();
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", started(activity));
    }

    @Test
    public void pageTransitionPickerSavesTheChosenTransition() {
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // Child 4 of the hub's list opens the page tagged "home_page_animation".
        ThemeSettingsFragment.settingsList.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        HomeSlidingFragment sliding = (HomeSlidingFragment) HomeWidgetsTest.find(theme.getSupportFragmentManager(),
                ThemeSettingsFragment.class).getChildFragmentManager().findFragmentByTag("home_page_animation");
        // The radio group is the container's last child; buttons are checked by id, id 10 starts
        // checked, and checking id 1 stores "AccordionTransformer" through the group's listener.
        RadioGroup radios = (RadioGroup) sliding.container.getChildAt(sliding.container.getChildCount() - 1);
        assertEquals(10, radios.getCheckedRadioButtonId());
        radios.check(1);
        assertEquals("AccordionTransformer", MainActivity.getPrefs(theme).getString("homesliding", null));

        // Home under that transition: its shortcut bar takes its own taps, and the page beside
        // shows, folding, only while the pager is swiped.
        HomePageTest.seenOnboarding(theme);
        MainActivity activity = start();
        ShortcutBarFragment bar = (ShortcutBarFragment) HomeWidgetsTest.find(activity.getSupportFragmentManager(),
                HomePageFragment.class).getChildFragmentManager().findFragmentByTag("BOTTOM_WIDGET");
        // A tap in screen coordinates at half the button's size shows the bar still takes its own
        // taps under the transformer, here by starting an ACTION_VIEW intent.
        HomeGridTest.tapOnScreen(bar.addShortcut, 0.5f);
        assertEquals(Intent.ACTION_VIEW, started(activity));
        // At rest the widget page beside home stays invisible.
        View widgets = HomeWidgetsTest.find(activity.getSupportFragmentManager(), WidgetPageFragment.class).requireView();
        assertEquals(View.INVISIBLE, widgets.getVisibility());
        // Dragging half a page width makes it visible and folded to about half its width (scaleX
        // 0.5 plus or minus 0.05).
        MainActivity.viewPager.beginFakeDrag();
        MainActivity.viewPager.fakeDragBy(MainActivity.viewPager.getWidth() / 2f);
        assertEquals(View.VISIBLE, widgets.getVisibility());
        assertEquals(0.5f, widgets.getScaleX(), 0.05f);
        // Ends the fake drag so the pager is not left mid-drag.
        MainActivity.viewPager.endFakeDrag();
    }

    /** Opens the picker the launcher started for a result, taps its first row and hands the answer back. */
    static void pickFirst(MainActivity activity, Class<? extends Activity> type) {
        // Takes the request off the shadow's queue; with nothing pending, request is null and the
        // next line fails.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        // Built from the request's own intent so the picker sees the extras the launcher sent.
        Activity picker = Robolectric.buildActivity(type, request.intent).setup().get();
        // Lets the list lay out so row 0 has a holder to tap.
        ShadowLooper.idleMainLooper();
        RecyclerView list = recycler(picker.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(picker.isFinishing());
        // receiveResult matches the intent to the pending request and hands the picker's code and
        // data to MainActivity's result handler.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView, the view itself
     * included, or null when none exists.
     */
    static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // The instanceof test in the condition ends the loop at once for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
