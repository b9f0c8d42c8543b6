/*
 * Starts MainActivity with a home intent under Robolectric and checks the home page fragment it
 * hosts: its child parts, how it reacts to its two local broadcasts, the return animation the
 * theme preview arms, the pulse ring, the first-run highlight and settings guide, and that no
 * receiver outlives the activity. The launcher keeps much of its state in static fields, and setUp
 * resets the shared parts of it before each test. Because frames are paused, nothing lays out or
 * animates until idle() moves the main looper's clock, so every check runs at a known point in
 * time. Other test classes reuse startHome, idle and seenOnboarding.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.dashboard.DashboardFragment;
import app.orbit.popup.PulseView;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.SettingsPage;
import appmania.launcher.orbitui.ui.activities.FakeActivity;
import appmania.launcher.orbitui.ui.activities.ThemeActivity;
import guide.GuideOverlay;

/** The home page (HomePageFragment) as MainActivity shows it: start, return animation, pulse, onboarding. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Frames wait for the test's clock (the pulse animates for ever), and each test gets a fresh
     * LocalBroadcastManager for its own application.
     */
    @Before
    public void setUp() {
        // Paused, frames run only as idle() advances the looper's time, so every assertion sees a
        // known stage of each animation.
        ShadowChoreographer.setPaused(true);
        // getInstance rebuilds the manager when this static is null, so receivers left by an
        // earlier test's pages can neither answer this test's broadcasts nor hide a missing
        // unregister.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // The popup lives in a static field, and a window left showing would change what a long
        // press does, as HomeTilesTest shows.
        app.orbit.popup.ShortcutPopupHelper.popupWindow = null;
    }

    /**
     * Runs create, start and resume on a launcher opened by a MAIN/HOME intent, then lets startup
     * work finish and clears the started-activity queue, so a later getNextStartedActivity returns
     * only what the test itself triggers.
     */
    static ActivityController<MainActivity> startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        // idle() raises 50 to its 100 ms floor, so this runs ten 10 ms steps.
        idle(50);
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller;
    }

    /**
     * Runs the main looper for millis (at least a few frames), in 10 ms steps: a pending layout
     * holds back the other messages until its frame is due, so a task runs a little late at most.
     */
    static void idle(long millis) {
        // Worked example: idle(0) and idle(50) both run 10 steps (100 ms) and idle(600) runs 60,
        // while 105 runs 11 steps because the last step starts below the limit.
        for (long step = 0; step < Math.max(millis, 100); step += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Searches only the activity's top-level fragments and fails the test instead of returning
     * null.
     */
    static HomePageFragment homePage(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomePageFragment) {
                return (HomePageFragment) fragment;
            }
        }
        throw new AssertionError("no home page");
    }

    /** A page the theme hub (ThemeSettingsFragment) shows in its content panel. */
    static Fragment hubPage(ThemeActivity theme, String tag) {
        for (Fragment hub : theme.getSupportFragmentManager().getFragments()) {
            if (hub instanceof ThemeSettingsFragment) {
                return hub.getChildFragmentManager().findFragmentByTag(tag);
            }
        }
        return null;
    }

    static SharedPreferences onboarding(Context context) {
        // Mode 0 is MODE_PRIVATE; these two flags are all that tells the home page whether to show
        // its first-run steps.
        return context.getSharedPreferences("orbit_onboarding_prefs", 0);
    }

    /**
     * With both flags set, a started home page shows neither step:
     * onboardingStepsCloseByThemselves finds no highlight and a null guideOverlay once the flags
     * are stored.
     */
    public static void seenOnboarding(Context context) {
        onboarding(context).edit().putBoolean("key_home_highlight_shown", true).putBoolean("key_settings_guide_shown", true).apply();
    }

    @Test
    public void launcherOpensOnTheHomePageWithItsPartsThemeAndBroadcasts() {
        MainActivity activity = startHome().get();
        HomePageFragment home = homePage(activity);
        // The launcher must open on the pager's second item, and rootView must be this fragment's
        // current view.
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertTrue(home.isResumed());
        assertSame(home.getView(), HomePageFragment.rootView);
        FragmentManager parts = home.getChildFragmentManager();
        assertTrue(parts.findFragmentByTag("HOME_CONTAINER") instanceof HomeGridFragment);
        assertTrue(parts.findFragmentByTag("SEARCH_FRAGMENT") instanceof SearchFragment);
        assertTrue(parts.findFragmentByTag("TOP_WIDGET") instanceof DashboardFragment);
        assertTrue(parts.findFragmentByTag("BOTTOM_WIDGET") instanceof ShortcutBarFragment);
        // A new theme colour and bottom widget reach the page through its two broadcasts.
        MainActivity.getPrefs(activity).edit().putInt("theme_color1", Color.RED).putInt("bottom_widget_type", 1).apply();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("load_home_icons"));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("load_top_bottom"));
        // LocalBroadcastManager hands broadcasts to receivers from a main-looper message, so
        // nothing changes before this idle.
        idle(0);
        assertEquals(Color.RED, ((PorterDuffColorFilter) HomePageFragment.leftIcon.getDrawable().getColorFilter()).getColor());
        // bottom_widget_type 1 swaps the bottom part from the shortcut bar to the tiles.
        assertTrue(parts.findFragmentByTag("BOTTOM_WIDGET") instanceof HomeTilesFragment);
    }

    @Test
    public void chosenReturnAnimationPlaysOnceWhenHomeResumesAfterItsPreview() {
        ActivityController<ThemeActivity> theme = Robolectric.buildActivity(ThemeActivity.class).setup();
        idle(600);
        // Child 3 of the hub's list opens the return-animation page, so this index depends on the
        // list's order.
        ThemeSettingsFragment.settingsList.getChildAt(3).performClick();
        idle(600);
        Fragment page = hubPage(theme.get(), "home_page_return_animation");
        // With nothing stored, option one is checked, which matches the default of 1 read back for
        // which_return_anim.
        assertTrue(((RadioButton) page.getView().findViewById(R.id.option_one)).isChecked());
        page.getView().findViewById(R.id.option_three).performClick();
        assertEquals(3, MainActivity.getPrefs(theme.get()).getInt("which_return_anim", 1));
        // Picking an option also starts FakeActivity as a preview, and this intent later replays
        // that preview.
        Intent preview = shadowOf(theme.get()).getNextStartedActivity();
        assertEquals(new ComponentName(theme.get(), FakeActivity.class), preview.getComponent());

        // Installs one app so the grid has an icon whose scale shows the animation.
        HomeGridTest.installApp("com.whatsapp", "com.whatsapp.Main");
        // Skips the first-run overlays so they do not sit over the grid.
        seenOnboarding(theme.get());
        ActivityController<MainActivity> controller = startHome();
        ViewGroup grid = (ViewGroup) HomeGridFragment.homeContainer.getChildAt(0);
        // The preview arms the animation and opens home, as an app launch does.
        FakeActivity fake = Robolectric.buildActivity(FakeActivity.class, preview).setup().get();
        assertEquals(new ComponentName(fake, MainActivity.class), shadowOf(fake).getNextStartedActivity().getComponent());
        assertTrue(HomePageFragment.returnAnimPending);
        // pause then resume stands in for coming back home; onResume consumes the flag, so the
        // icon starts at scale 0 and grows to 1 within 1000 ms.
        controller.pause().resume();
        assertFalse(HomePageFragment.returnAnimPending);
        assertEquals(0f, grid.getChildAt(0).getScaleX(), 0f);
        idle(1000);
        assertEquals(1f, grid.getChildAt(0).getScaleX(), 0f);
        // Without a launch, resuming plays nothing.
        controller.pause().resume();
        assertEquals(1f, grid.getChildAt(0).getScaleX(), 0f);
    }

    @Test
    public void pulseRingFollowsThePulseSettings() {
        MainActivity activity = startHome().get();
        PulseView pulse = HomePageFragment.pulseView;
        // pulseView must be the only view the container holds, with duration 5000 and count 3
        // before any pulse setting is stored.
        assertSame(pulse, HomePageFragment.pulseContainer.getChildAt(0));
        assertEquals(5000, pulse.duration);
        assertEquals(3, pulse.count);

        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        idle(600);
        // Child 7 of the hub's list opens the pulse page, tagged "pulse_frag".
        ThemeSettingsFragment.settingsList.getChildAt(7).performClick();
        idle(600);
        PulseSettingsFragment settings = (PulseSettingsFragment) hubPage(theme, "pulse_frag");
        // Calls the listener directly with fromUser true, as a drag of the bar would.
        shadowOf(settings.countSeekBar).getOnSeekBarChangeListener().onProgressChanged(settings.countSeekBar, 6, true);
        // The static is read again because the new count reaches a view the home page holds now,
        // while the view captured before the change must have no animator left.
        assertEquals(6, HomePageFragment.pulseView.count);
        assertNull(pulse.animator);

        // Turning the switch off empties the container and stores false under pulse_on_off.
        settings.pulseSwitch.setChecked(false);
        assertEquals(0, HomePageFragment.pulseContainer.getChildCount());
        assertFalse(MainActivity.getPrefs(activity).getBoolean("pulse_on_off", true));
    }

    @Test
    public void firstRunShowsTheHighlightThenTheSettingsGuide() {
        MainActivity activity = startHome().get();
        HomePageFragment home = homePage(activity);
        // No seenOnboarding here, so the highlight is expected to show as soon as the page starts.
        assertTrue(home.highlightShowing);
        assertEquals(View.VISIBLE, MainActivity.highlightOverlay.getVisibility());
        assertTrue(MainActivity.highlightText.getText().toString().startsWith(activity.getString(2131821311)));

        // The tap stores the highlight flag and clears highlightShowing at once, while the overlay
        // needs up to 600 ms to go and the guide then sits on the decor view.
        MainActivity.highlightButton.performClick();
        assertTrue(onboarding(activity).getBoolean("key_home_highlight_shown", false));
        assertFalse(home.highlightShowing);
        idle(600);
        assertEquals(View.GONE, MainActivity.highlightOverlay.getVisibility());
        GuideOverlay guide = home.guideOverlay;
        assertSame(activity.getWindow().getDecorView(), guide.getParent());

        // The settings shortcut closes the guide for good and opens the settings.
        HomePageFragment.shortcutIcon4.performClick();
        assertNull(guide.getParent());
        assertTrue(onboarding(activity).getBoolean("key_settings_guide_shown", false));
        idle(300);
        assertEquals(new ComponentName(activity, SettingsPage.class), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void onboardingStepsCloseByThemselvesAndAreNotShownAgain() {
        ActivityController<MainActivity> controller = startHome();
        MainActivity activity = controller.get();
        HomePageFragment home = homePage(activity);
        // Untouched, the highlight closes within 10 s, the guide appears within the next 600 ms,
        // then it closes within another 10 s and stores its flag.
        idle(10000);
        assertFalse(home.highlightShowing);
        idle(600);
        assertTrue(home.guideOverlay.showing);
        idle(10000);
        assertFalse(home.guideOverlay.showing);
        assertTrue(onboarding(activity).getBoolean("key_settings_guide_shown", false));

        // After a full teardown a new launcher reads both stored flags, so it shows no highlight
        // and never builds the guide.
        controller.pause().stop().destroy();
        home = homePage(startHome().get());
        assertFalse(home.highlightShowing);
        assertNull(home.guideOverlay);
    }

    @Test
    public void closedLauncherLeavesNoReceiverOfItsPagesBehind() {
        ActivityController<MainActivity> controller = startHome();
        controller.pause().stop().destroy();
        // Home page, grid, search and drawer each took some of these in onCreate().
        for (String action : new String[]{"load_home_icons", "load_top_bottom", "contacts_broadcast", "search_apps_update",
                "reload_cat", "rearrange_list", "all_apps_load", "redo_pinfo"}) {
            // LocalBroadcastManager.sendBroadcast returns false when no receiver matches the
            // action, so each false proves every page unregistered that action when destroyed.
            assertFalse(action, LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(new Intent(action)));
        }
    }
}
