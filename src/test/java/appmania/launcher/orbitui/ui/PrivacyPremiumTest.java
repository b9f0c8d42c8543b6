/*
 * Runs the launcher's hide, lock and premium features end to end under Robolectric. editHome
 * builds a home screen holding one fake installed app and long-presses its cell into edit mode.
 * privacy drops that cell on the privacy tile and answers the hide-or-lock dialog, and paid marks
 * premium as bought in the launcher's preferences. The tests then check the lists LauncherUtils
 * stores, the settings screens reached through SettingsPageTest's helpers, the unlock prompt and
 * the ad views. The helpers share the static main activity, so editHome must run first in each
 * test, and paid must come before privacy for a hide or lock to take effect.
 */
package appmania.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.actions.LauncherUtils;
import app.home.HomeGridFragment;
import app.home.HomePageFragment;
import appmania.launcher.orbitui.ui.activities.ThemeActivity;
import appmania.launcher.orbitui.ui.activities.UnLockAppActivity;
import appmania.launcher.orbitui.ui.customs.LockedAppsActivity;
import prefs.ListPreferences;

/** Hidden apps (X1), locked apps (X2) and the premium gates with the ads (X3). */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPremiumTest {
    /**
     * Package of the fake app; its launch activity is this name plus ".Main".
     */
    static final String APP = "com.example.notes";
    /**
     * Set by editHome and read afterwards by the tests and helpers; each editHome call replaces
     * it.
     */
    static MainActivity main;

    /** Home with one installed app, long-pressed into edit mode, the onboarding seen. */
    static HomeGridFragment editHome() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(APP, APP + ".Main");
        // Registering the component and then a MAIN/LAUNCHER filter for it makes the shadow
        // package manager report it as a launchable app.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        // Both onboarding flags are stored as already shown, so no first-run guidance is pending
        // when home is built.
        app.getSharedPreferences("orbit_onboarding_prefs", 0).edit().putBoolean("key_home_highlight_shown", true).putBoolean("key_settings_guide_shown", true).apply();
        // With isHomeFirstTime false and the list written below, the home grid is built from
        // home_apps_list.
        MainActivity.getPrefs(app).edit().putBoolean("isHomeFirstTime", false).apply();
        // The first slot holds the fake app and the second is an "EMPTY" slot; a slot string
        // separates its fields with "//".
        new ListPreferences(app, 18).putList("home_apps_list", Arrays.asList("APP//" + APP + "//" + APP + ".Main//0", "EMPTY"));
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // Runs the work the activity posted while starting, so the grid cells exist before they
        // are read.
        ShadowLooper.idleMainLooper();
        // The first child of the grid's first row is the fake app's cell.
        View cell = ((ViewGroup) HomeGridFragment.homeContainer.getChildAt(0)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the press stays held.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Moving the clock 100 ms past LauncherUtils.longPressTimeout lets the posted long press
        // fire, which puts home into edit mode. The locked-apps test sends an ACTION_UP at once
        // instead, which makes a tap.
        ShadowLooper.idleMainLooper(LauncherUtils.longPressTimeout + 100, TimeUnit.MILLISECONDS);
        // The grid fragment sits in HomePageFragment's child fragment manager under the tag
        // "HOME_CONTAINER", so the home page is found first among the activity's fragments.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomePageFragment) {
                return (HomeGridFragment) fragment.getChildFragmentManager().findFragmentByTag("HOME_CONTAINER");
            }
        }
        // Reached only when no HomePageFragment is attached.
        throw new AssertionError("no home page");
    }

    /** Drops the long-pressed app on the privacy tile and answers the dialog: yes locks, no hides. */
    static void privacy(HomeGridFragment home, boolean lock) {
        // This is the same cell that editHome long-pressed; it is passed as the drag's local
        // state.
        View cell = ((ViewGroup) HomeGridFragment.homeContainer.getChildAt(0)).getChildAt(0);
        // onDrag is called directly with a synthetic ACTION_DROP at 0,0, so no real drag gesture
        // is needed. The grid learns which app was dropped from the cell passed as local state.
        home.onDrag(home.privacyTile, DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, cell, null, null, null, null, false));
        // The view clicked in the latest dialog is picked by lock: one id when locking, the other
        // when hiding.
        ShadowDialog.getLatestDialog().findViewById(lock ? 2131296881 : 2131296779).performClick();
        // Lets the dialog's posted work finish before the test reads the stored lists.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Stores prime_purchased; premiumGatesBillingPageAndAds leaves this out and so gets the prime
     * dialog instead of a hidden app.
     */
    static void paid() {
        MainActivity.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("prime_purchased", true).apply();
    }

    @Test
    public void hiddenAppsHideListLaunchAndUnhide() {
        HomeGridFragment home = editHome();
        paid();
        // With premium on, hiding puts the package in the hidden list at once.
        privacy(home, false);
        assertEquals(Collections.singletonList(APP), LauncherUtils.getHiddenApps(main));
        SettingsPage page = SettingsPageTest.open(main);
        SettingsPageTest.row(page, "Hidden apps").performClick();
        // The row's action is posted, so the clock moves 200 ms before follow reads the started
        // intent.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        HiddenAppsActivity hidden = SettingsPageTest.follow(page, HiddenAppsActivity.class);
        ViewGroup row = (ViewGroup) hidden.listLayout.getChildAt(0);
        // Tapping a row launches the hidden app; only the package of the started intent is
        // checked.
        row.performClick();
        assertEquals(APP, shadowOf(hidden).getNextStartedActivity().getComponent().getPackageName());
        // Child 2 of the row unhides the app. The 600 ms idle lets the row leave before the list
        // and the empty text are checked.
        row.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(LauncherUtils.getHiddenApps(hidden).isEmpty());
        assertEquals(0, hidden.listLayout.getChildCount());
        assertEquals(View.VISIBLE, hidden.emptyText.getVisibility());
    }

    @Test
    public void hiddenAppsLeaveOutAnUninstalledApp() {
        HomeGridFragment home = editHome();
        paid();
        privacy(home, false);
        // The package is removed after it was hidden, so it stays stored as hidden while the
        // package manager no longer knows it.
        shadowOf(main.getPackageManager()).removePackage(APP);
        SettingsPage page = SettingsPageTest.open(main);
        SettingsPageTest.row(page, "Hidden apps").performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The hidden apps screen builds no row for a package that is no longer installed.
        assertEquals(0, SettingsPageTest.follow(page, HiddenAppsActivity.class).listLayout.getChildCount());
    }

    @Test
    public void lockedAppsLockPromptListAndUnlock() {
        HomeGridFragment home = editHome();
        paid();
        privacy(home, true);
        assertEquals(Collections.singletonList(APP), LauncherUtils.getLockedApps(main));
        // Locking is confirmed by a toast.
        assertEquals("App Locked", ShadowToast.getTextOfLatestToast());
        // Locking a locked app asks to unlock it; cancel keeps it locked.
        privacy(home, true);
        // Dropping an app that is already locked starts UnLockAppActivity from main; follow checks
        // the class and builds the prompt with that intent.
        UnLockAppActivity prompt = SettingsPageTest.follow(main, UnLockAppActivity.class);
        assertEquals(APP, prompt.packageName);
        SettingsPageTest.clickText(prompt.getWindow().getDecorView(), "Cancel");
        assertTrue(prompt.isFinishing());
        assertEquals(1, LauncherUtils.getLockedApps(main).size());
        // The locked apps list: unlock slides the row out and the list is built again.
        SettingsPage page = SettingsPageTest.open(main);
        SettingsPageTest.row(page, "Locked apps").performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        LockedAppsActivity locked = SettingsPageTest.follow(page, LockedAppsActivity.class);
        ((ViewGroup) locked.listLayout.getChildAt(0)).getChildAt(2).performClick();
        // Child 2 of the first row unlocks the app. The 600 ms idle lets the slide-out and the
        // rebuild finish before the list is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(LauncherUtils.getLockedApps(locked).isEmpty());
        assertEquals(View.VISIBLE, locked.emptyText.getVisibility());
        // The prompt's unlock takes the app off the list.
        privacy(home, true);
        // The first drop locked the app again, so this second drop opens the prompt.
        privacy(home, true);
        prompt = SettingsPageTest.follow(main, UnLockAppActivity.class);
        SettingsPageTest.clickText(prompt.getWindow().getDecorView(), "Unlock");
        assertTrue(LauncherUtils.getLockedApps(main).isEmpty());
        // Tapping a locked app on home asks to unlock it; unlocking then opens the app.
        privacy(home, true);
        View cell = ((ViewGroup) HomeGridFragment.homeContainer.getChildAt(0)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP are sent with the same time, well inside the long-press timeout, so they
        // make a tap on the cell and not a long press.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        prompt = SettingsPageTest.follow(main, UnLockAppActivity.class);
        SettingsPageTest.clickText(prompt.getWindow().getDecorView(), "Unlock");
        // started reads the class name, so this checks that the prompt's unlock launched the app's
        // own activity.
        assertEquals(APP + ".Main", SettingsPageTest.started(prompt));
        assertTrue(LauncherUtils.getLockedApps(main).isEmpty());
    }

    @Test
    public void premiumGatesBillingPageAndAds() {
        // Hiding without premium shows the prime dialog; it opens the billing page, which stays unpaid.
        HomeGridFragment home = editHome();
        // Without paid(), this drop hides nothing and shows the prime dialog.
        privacy(home, false);
        assertTrue(LauncherUtils.getHiddenApps(main).isEmpty());
        // The prime dialog's button is found by the text of the get_prime string.
        SettingsPageTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(appmania.launcher.orbitui.R.string.get_prime));
        NewBillingPage billing = SettingsPageTest.follow(main, NewBillingPage.class);
        ShadowLooper.idleMainLooper();
        billing.purchaseButton.performClick();
        // Even after the purchase click and 300 ms, alwaysEnabled reports false, so the click
        // alone does not unlock premium.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(LauncherUtils.alwaysEnabled(billing));
        // Past the ad-free time the settings show a banner; a rewarded ad extends the time.
        SharedPreferences ads = main.getSharedPreferences("ad_prefs", 0);
        // Moving the first launch back by 3600000 ms (one hour) puts the app past its ad-free
        // time.
        ads.edit().putLong("first_launch_time_ms", System.currentTimeMillis() - 3600000L).apply();
        SettingsPage page = SettingsPageTest.open(main);
        assertEquals(View.VISIBLE, page.bannerContainer.getVisibility());
        assertEquals(1, page.bannerContainer.getChildCount());
        SettingsPageTest.row(page, "Watch an ad for 10 ad-free minutes").performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // extra_time_earned_ms is read with a default of 0, so the assertion needs the reward to
        // be stored. It must also cover at least the hour the launch time was moved back, and
        // after that both ad views are gone.
        assertTrue(ads.getLong("extra_time_earned_ms", 0) >= 3600000L);
        assertEquals(View.GONE, page.bannerContainer.getVisibility());
        assertEquals(View.GONE, page.adFrame.getVisibility());
        // The theme hub shows a native ad; applying a theme shows an interstitial, then restarts home.
        SettingsPageTest.row(page, "Theme").performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ThemeActivity theme = SettingsPageTest.follow(page, ThemeActivity.class);
        ShadowLooper.idleMainLooper();
        // Idling first lets the native ad load into adContainer. Child 2 of the ad container's
        // parent is the theme tile this test applies.
        assertEquals(1, theme.adContainer.getChildCount());
        ((ViewGroup) theme.adContainer.getParent()).getChildAt(2).performClick();
        SettingsPageTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), theme.getString(appmania.launcher.orbitui.R.string.apply_theme));
        // 1100 ms covers the interstitial and the restart before the saved theme and the started
        // intent are read.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("text_only_theme", MainActivity.getPrefs(theme).getString("launcher_theme", ""));
        assertEquals(MainActivity.class.getName(), SettingsPageTest.started(theme));
    }
}
