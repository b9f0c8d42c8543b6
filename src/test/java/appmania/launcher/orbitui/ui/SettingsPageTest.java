/*
 * Tests the launcher's settings page through its rows, and provides helpers that the privacy tests
 * reuse. open starts MainActivity as a home screen, taps the home page's settings shortcut and
 * builds SettingsPage from the intent that tap started. row, tap, started, follow and clickText
 * find rows by title, click them, move the main looper past their posted actions and read what
 * each one started. Robolectric queues started intents, and getNextStartedActivity removes one at
 * a time. So each started or follow call uses up one start, and the calls must follow the order of
 * the starts. The static main, home and settings fields hold the activities and controllers of the
 * last open call.
 */
package appmania.launcher.orbitui.ui;

import static app.home.CategorySearchTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.actions.LauncherUtils;
import app.home.AppDrawerFragment;
import app.home.CategoryFragment;
import app.home.HomeGridFragment;
import app.home.HomePageFragment;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import appmania.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import appmania.launcher.orbitui.ui.activities.ThemeActivity;
import appmania.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import appmania.launcher.orbitui.ui.activities.VoiceAssistant;
import appmania.launcher.orbitui.ui.activities.WallpaperActivity;
import appmania.launcher.orbitui.ui.dialer.DialerActivity;
import prefs.ListPreferences;

/** The settings page as the home page's settings button opens it (T1, T4, T5). */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    /**
     * Set only by the no-argument open; open(MainActivity) leaves it unchanged.
     */
    static MainActivity main;
    /**
     * Controller for main, kept so a test can deliver a new intent to the same activity.
     */
    static ActivityController<MainActivity> home;
    /**
     * Controller of the page built by the last open call of either kind, used to pause and resume
     * that page.
     */
    static ActivityController<SettingsPage> settings;

    /** Starts the launcher, taps its settings button and builds the page it starts. */
    static SettingsPage open() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = home.get();
        // Continues with the steps shared with the privacy tests.
        return open(main);
    }

    static SettingsPage open(MainActivity main) {
        // Idles first so the home page's views, including the static shortcutIcon4, exist before
        // the click.
        ShadowLooper.idleMainLooper();
        HomePageFragment.shortcutIcon4.performClick();
        // The clock moves 400 ms so the start posted by the click runs before its intent is taken
        // from the queue.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // setup builds the page through create, start and resume with the exact intent home sent.
        settings = Robolectric.buildActivity(SettingsPage.class, shadowOf(main).getNextStartedActivity()).setup();
        return settings.get();
    }

    /**
     * Scans page.rows' direct children in order and returns the first whose text equals title
     * exactly. Every child is cast to TextView, so a row of any other type throws
     * ClassCastException. A title that no row has fails with an AssertionError naming it.
     */
    static View row(SettingsPage page, String title) {
        for (int i = 0; i < page.rows.getChildCount(); i++) {
            View child = page.rows.getChildAt(i);
            if (title.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps a row, waits for its posted action and returns what it started, by class or action. */
    static String tap(SettingsPage page, String title) {
        row(page, title).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The result uses up the started intent, so a later follow on the same page sees only
        // later starts.
        return started(page);
    }

    /**
     * Returns null when nothing was started, the target class name for an explicit intent, and the
     * action otherwise. For example, the Theme row gives ThemeActivity's class name and
     * Notification access gives the listener-settings action.
     */
    static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    /**
     * Takes the next started intent, asserts that it names type and builds that activity with it.
     * It throws NullPointerException when nothing was started or the intent has no component.
     */
    static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Robolectric's latest dialog, shown by the last tapped row or control.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the text in the latest dialog and reports what that click started from activity.
     */
    static String clickDialogText(String text, android.app.Activity activity) {
        clickText(dialog().getWindow().getDecorView(), text);
        return started(activity);
    }

    /**
     * findViewsWithText matches views whose text contains the given text, ignoring case, and only
     * the first match is clicked. No match throws IndexOutOfBoundsException from get(0). The
     * looper is idled so the click's posted work runs.
     */
    static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingsRowsSetPreferencesAndOpenTheirScreens() {
        SettingsPage page = open();
        SharedPreferences prefs = MainActivity.getPrefs(page);
        // Language: the full-screen list; a tap applies the language and closes the list.
        tap(page, "Language");
        RecyclerView languages = dialog().findViewById(2131296855);
        // Giving the RecyclerView a tall layout makes it bind enough rows for position 16 to have
        // a holder; an unbound position returns null.
        languages.layout(0, 0, 1000, 3000);
        languages.findViewHolderForAdapterPosition(16).itemView.performClick();
        // Tapping position 16 sets the app's locales through LocaleManager to the tag "he", and
        // the list closes.
        assertEquals("he", page.getSystemService(android.app.LocaleManager.class).getApplicationLocales().toLanguageTags());
        assertFalse(dialog().isShowing());
        // Opened again, the list checks the language in use, also where its code has changed.
        tap(page, "Language");
        languages = dialog().findViewById(2131296855);
        languages.layout(0, 0, 1000, 3000);
        // Child 1 of a row marks the language in use: it is shown on position 16 after that choice
        // and gone on position 0.
        assertEquals(View.VISIBLE, ((ViewGroup) languages.findViewHolderForAdapterPosition(16).itemView).getChildAt(1).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) languages.findViewHolderForAdapterPosition(0).itemView).getChildAt(1).getVisibility());
        languages.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Position 0 clears the app locales, so an empty list is expected.
        assertTrue(page.getSystemService(android.app.LocaleManager.class).getApplicationLocales().isEmpty());
        // Utility sound; the voice dialog: gender, the sound switch and the click sounds.
        tap(page, "Utility sound");
        ((RadioButton) dialog().findViewById(R.id.rb_mendel)).setChecked(true);
        // Each read uses a default unlike the expected value (-5 here, -1 and opposite booleans
        // below), so an assertion passes only when the choice was stored.
        assertEquals(2, prefs.getInt("util_sound_effect", -5));
        tap(page, "Voice assistant voice and sound");
        // The grandparent of rb_entel holds the dialog's three parts: child 0 the gender radios,
        // child 1 the sound switch, child 2 the click-sound radios.
        ViewGroup voice = (ViewGroup) dialog().findViewById(R.id.rb_entel).getParent().getParent();
        ((RadioButton) ((ViewGroup) voice.getChildAt(0)).getChildAt(1)).setChecked(true);
        ((RadioButton) ((ViewGroup) voice.getChildAt(2)).getChildAt(3)).setChecked(true);
        ((Switch) voice.getChildAt(1)).setChecked(false);
        // Radio 1 of the gender group stores male as false and radio 3 of the click sounds stores
        // 3. Turning the switch off stores the sound as off and hides the click-sound group.
        assertFalse(prefs.getBoolean("isVoiceAssistantMale", true));
        assertEquals(3, prefs.getInt("click_sound_effect", -5));
        assertFalse(prefs.getBoolean("isVoiceAssistantSoundOn", true));
        assertEquals(View.GONE, voice.getChildAt(2).getVisibility());
        // Clock format and bottom widget type.
        tap(page, "Clock format");
        ((RadioButton) dialog().findViewById(2131297136)).setChecked(true);
        // The radio with this raw id sets time_12_24 to false.
        assertFalse(prefs.getBoolean("time_12_24", true));
        tap(page, "Bottom widget");
        Dialog widget = dialog();
        ((RadioButton) widget.findViewById(R.id.radioButton102)).setChecked(true);
        // 300 ms lets the dialog store the type and close itself.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(1, prefs.getInt("bottom_widget_type", -1));
        assertFalse(widget.isShowing());
        // Search sources and the contacts permission.
        ((Switch) row(page, "Search contacts")).setChecked(true);
        ((Switch) row(page, "Recent apps")).setChecked(false);
        // These two settings are stored as "yes" and "no" strings, not booleans.
        assertEquals("yes", prefs.getString("isContactSearchEnabled", ""));
        assertEquals("no", prefs.getString("isRecentAppSearchEnabled", ""));
        tap(page, "Contacts permission");
        // The row asks Android for the contacts permission, and the shadow records the request.
        assertEquals("android.permission.READ_CONTACTS", shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // Screens, feedback mail and the store.
        assertEquals(ThemeActivity.class.getName(), tap(page, "Theme"));
        assertEquals(WallpaperActivity.class.getName(), tap(page, "Wallpapers"));
        assertEquals(LiveWallpaperActivity.class.getName(), tap(page, "Live wallpapers"));
        assertEquals(ParallaxWallpaperActivity.class.getName(), tap(page, "Parallax wallpapers"));
        assertEquals(HiddenAppsActivity.class.getName(), tap(page, "Hidden apps"));
        assertEquals(NewBillingPage.class.getName(), tap(page, "Premium"));
        row(page, "Feedback").performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The started intent carries the mail in EXTRA_INTENT, so the body text is read from that
        // inner intent.
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("App Version: 1.0"));
        assertEquals(Intent.ACTION_VIEW, tap(page, "Prime on the store"));
        tap(page, "Rate us");
        // "Rate now" in the rate dialog opens a VIEW intent, and the page records that the dialog
        // was shown.
        assertEquals(Intent.ACTION_VIEW, clickDialogText("Rate now", page));
        assertTrue(prefs.getBoolean("is_rate_me_shown", false));
    }

    @Test
    public void doubleTapLockAsksForTheAccessibilityServiceAndRestartSchedulesTheLauncher() {
        SettingsPage page = open();
        SharedPreferences prefs = MainActivity.getPrefs(page);
        // Turning the switch on stores true at once and shows the consent dialog.
        page.doubleTapSwitch.setChecked(true);
        Dialog consent = dialog();
        assertTrue(consent.isShowing());
        assertTrue(prefs.getBoolean("double_tap_lock_enabled", false));
        // Without the box ticked the dialog stays; ticked, the accessibility settings open.
        consent.findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(consent.isShowing());
        ((CheckBox) consent.findViewById(R.id.check_box)).setChecked(true);
        consent.findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // With the box ticked, the same button opens the system accessibility settings.
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", started(page));
        // The service is still off: the switch and the setting go back off.
        assertFalse(page.doubleTapSwitch.isChecked());
        assertFalse(prefs.getBoolean("double_tap_lock_enabled", true));
        // With the service on, the switch turns the lock on without asking, and stays on.
        AccessibilityServiceInfo service = new AccessibilityServiceInfo();
        service.setResolveInfo(new ResolveInfo());
        service.getResolveInfo().serviceInfo = new ServiceInfo();
        service.getResolveInfo().serviceInfo.packageName = page.getPackageName();
        shadowOf(page.getSystemService(AccessibilityManager.class)).setEnabledAccessibilityServiceList(Collections.singletonList(service));
        page.doubleTapSwitch.setChecked(true);
        // assertSame shows that no new dialog was created this time.
        assertSame(consent, dialog());
        assertTrue(prefs.getBoolean("double_tap_lock_enabled", false));
        // The pause and resume check that the switch keeps its state when the page is resumed.
        settings.pause().resume();
        assertTrue(page.doubleTapSwitch.isChecked());
        // Restart: an alarm brings the launcher back, then the process would end.
        SecurityManager before = System.getSecurityManager();
        // checkExit throws, so a System.exit reached from the restart row cannot end the test JVM.
        // checkPermission is overridden empty so every other check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            row(page, "Restart launcher").performClick();
        } finally {
            // The previous security manager is put back even if the click throws.
            System.setSecurityManager(before);
        }
        AlarmManager alarms = page.getSystemService(AlarmManager.class);
        // The scheduled alarm's PendingIntent is unwrapped through its shadow to the saved intent,
        // which names MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void homeDimNotificationBadgesAndAccess() {
        SettingsPage page = open();
        // Home dim: the page hands over to home, whose seek bar darkens the wallpaper on release.
        row(page, "Home dim").performClick();
        // The row finishes the page and starts home with an intent. newIntent delivers that intent
        // to the same MainActivity, which then shows the dim dialog.
        assertTrue(page.isFinishing());
        home.newIntent(shadowOf(page).getNextStartedActivity());
        SeekBar seekBar = find(dialog().getWindow().getDecorView(), SeekBar.class);
        // The level is stored as soon as the progress changes.
        seekBar.setProgress(40);
        assertEquals(40, MainActivity.getPrefs(page).getInt("mainDimIntensity", 0));
        // setProgress does not call onStopTrackingTouch, so the listener is taken from the shadow
        // and called by hand to apply the dim.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper();
        // 102 equals 40 * 255 / 100, so the pager background's alpha is the stored level taken as
        // a percent of full opacity.
        assertEquals(102, Color.alpha(((ColorDrawable) MainActivity.viewPager.getBackground()).getColor()));
        // Notification access from the settings row.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", tap(page, "Notification access"));
        // Badges (on by default) need notification access: the dialog sends the user to grant it.
        tap(page, "Notification badges");
        // The controller is kept so the badges screen can be paused and resumed below.
        ActivityController<UnreadNotificationBadge> controller = Robolectric.buildActivity(UnreadNotificationBadge.class, shadowOf(page).getNextStartedActivity()).setup();
        UnreadNotificationBadge badges = controller.get();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", clickDialogText("Allow", badges));
        // Back without access granted, the badges go off; with access they can be switched on.
        controller.pause().resume();
        assertFalse(badges.badgeSwitch.isChecked());
        assertEquals("off", LauncherUtils.getNotificationMode(badges));
        // Writing the app's listener component into enabled_notification_listeners is how the test
        // grants notification access.
        Settings.Secure.putString(badges.getContentResolver(), "enabled_notification_listeners", badges.getPackageName() + "/.ui.receivers.MyNotificationService");
        // With access granted, the switch turns badges on without showing the access dialog.
        badges.badgeSwitch.performClick();
        assertEquals("on", LauncherUtils.getNotificationMode(badges));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void badgeSizeIsPremiumAndHomeBadgesFollowIt() {
        // Only the activity is registered here, with no launcher filter.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.notes", "com.example.notes.Main"));
        MainActivity.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("isHomeFirstTime", false).apply();
        // home_apps_list gets one app slot, and the "Music" list below gets an APP_PACK entry for
        // the same app, so home and a category page both show it.
        new ListPreferences(RuntimeEnvironment.getApplication(), 18).putList("home_apps_list", Collections.singletonList("APP//com.example.notes//com.example.notes.Main//0"));
        new ListPreferences(RuntimeEnvironment.getApplication(), 18).putList("Music", Collections.singletonList("APP_PACK//com.example.notes//com.example.notes.Main//Notes"));
        // Drawers of earlier tests' activities listen no more.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        SettingsPage page = open();
        // A category page is open in the drawer meanwhile.
        MainActivity.viewPager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        AppDrawerFragment.categoryList.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        row(page, "Notification badges").performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        UnreadNotificationBadge badges = follow(page, UnreadNotificationBadge.class);
        // Unpaid, the size choice shows the prime dialog and keeps the size.
        clickText(badges.sizeRow, "Large");
        // clickText clicks the first view whose text contains "large" in any case; the size stays
        // 3.
        assertEquals(3, LauncherUtils.getNotificationSize(badges));
        MainActivity.getPrefs(badges).edit().putBoolean("prime_purchased", true).apply();
        clickText(badges.sizeRow, "Large");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // 100 ms lets the new size reach the open pages.
        assertEquals(4, LauncherUtils.getNotificationSize(badges));
        View badge = HomeGridFragment.homeContainer.findViewWithTag("home_noti_icon");
        // The badge width is 4 percent of the screen width with integer division; a 480-pixel-wide
        // screen gives 1920 / 100 = 19.
        assertEquals(badges.getResources().getDisplayMetrics().widthPixels * 4 / 100, badge.getLayoutParams().width);
        badge = CategoryFragment.appsLayout.findViewWithTag("home_noti_icon");
        // The open category page resizes its badge too.
        assertEquals(badges.getResources().getDisplayMetrics().widthPixels * 4 / 100, badge.getLayoutParams().width);
    }

    @Test
    public void assistantChoiceDialerAndVoiceAssistantMute() {
        SettingsPage page = open();
        SharedPreferences prefs = MainActivity.getPrefs(page);
        ResolveInfo assistant = new ResolveInfo();
        assistant.activityInfo = new ActivityInfo();
        assistant.activityInfo.packageName = "com.example.assistant";
        assistant.activityInfo.name = "com.example.assistant.Main";
        assistant.nonLocalizedLabel = "Assistant";
        // Registering a resolver for ACTION_VOICE_COMMAND makes this the only assistant the dialog
        // lists.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VOICE_COMMAND), assistant);
        tap(page, "Default assistant");
        ((RadioButton) dialog().findViewById(0)).setChecked(true);
        // findViewById(0) finds the radio for that single assistant, so the dialog gives its
        // radios ids from 0.
        clickDialogText(page.getString(android.R.string.ok), page);
        assertEquals("com.example.assistant", prefs.getString("assistant_pkg", ""));
        // The toast names the resolver's nonLocalizedLabel.
        assertEquals("Selected: Assistant", ShadowToast.getTextOfLatestToast());
        // Dialer: the app's dialer screen opens the phone's dialer and closes.
        row(page, "Dialer").performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        DialerActivity dialer = follow(page, DialerActivity.class);
        // DialerActivity starts the system dial action and finishes itself.
        assertEquals(Intent.ACTION_DIAL, started(dialer));
        assertTrue(dialer.isFinishing());
        // Voice assistant: the mic mutes and unmutes.
        row(page, "Voice assistant").performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        VoiceAssistant voice = follow(page, VoiceAssistant.class);
        ViewGroup screen = (ViewGroup) voice.findViewById(android.R.id.content);
        // Child 1 of the content view's first child is the mic button.
        ImageView mic = (ImageView) ((ViewGroup) screen.getChildAt(0)).getChildAt(1);
        mic.performClick();
        assertTrue(voice.muted);
        assertTrue(prefs.getBoolean("is_muted", false));
        // The mic image is checked by the drawable resource it was created from.
        assertEquals(R.drawable.ic_mic_off, shadowOf(mic.getDrawable()).getCreatedFromResId());
        mic.performClick();
        // A second click unmutes and stores false.
        assertFalse(prefs.getBoolean("is_muted", true));
    }
}
