/*
 * Robolectric tests of the home screen's dashboard fragment. The first test covers the clock,
 * date, battery, memory and storage readouts and what tapping them starts. The weather tests cover
 * the card, whose city comes from an address lookup, a typed name or the device location. A local
 * WeatherServer runs for the whole class. start() launches MainActivity as the home intent with
 * onboarding marked seen, await() drives the main looper while background work finishes, and
 * answer() delivers a permission result. Most checks read the fragment's static views, so each
 * test reads the dashboard built by its own start().
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.actions.LauncherUtils;
import app.home.HomePageFragment;
import app.home.HomeGridTest;
import app.home.HomePageTest;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import server.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * One server serves every test; the location test stops it and starts it again itself.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.start();
    }

    @AfterClass
    public static void stopServer() {
        WeatherServer.stop();
    }

    @Before
    public void newBroadcastManager() {
        // Clears the LocalBroadcastManager singleton, so receivers registered by an earlier test's
        // activity do not get this test's broadcasts.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    static MainActivity start() {
        HomePageTest.seenOnboarding(RuntimeEnvironment.getApplication());
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup() takes the activity through create, start and resume. Idling the main looper
        // afterwards runs the work that was posted, so the dashboard's views exist before any
        // check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static DashboardFragment dashboard(MainActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment) {
                // The dashboard is a child of the home page fragment under the tag "TOP_WIDGET".
                // The method returns null when no home page fragment is attached.
                return (DashboardFragment) f.getChildFragmentManager().findFragmentByTag("TOP_WIDGET");
            }
        }
        return null;
    }

    /** Runs the main looper until the background work (threads, AsyncTasks) has answered. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds in all. The sleep lets background threads
        // progress, and the idle runs whatever they posted back to the main thread. The assertion
        // afterwards fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The user answers the last permission request. */
    static void answer(MainActivity activity, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The extras carry the requested names and exactly one result, as the platform hands back
        // a permission dialog's answer. A single result value therefore fits only a one-permission
        // request.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // dispatchRequestPermissionsResult is not public, so it is reached by reflection. It uses
        // the last request's code, so the answer goes to the callback that asked.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, asked.requestCode), ReflectionHelpers.ClassParameter.from(Intent.class, data));
        ShadowLooper.idleMainLooper();
    }

    /** Native graphics, so that text takes its real width. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsClockDateBatteryMemoryStorageAndCalendar() throws Exception {
        BatteryManager battery = RuntimeEnvironment.getApplication().getSystemService(BatteryManager.class);
        // Battery is set to 57 percent. Memory has 1024 of 4096 MB free, so 3072 of 4096 are used,
        // which is the 75 percent checked below.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096L * 1048576L;
        memory.availMem = 1024L * 1048576L;
        ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        shadowOf(am).setMemoryInfo(memory);
        MainActivity activity = start();
        assertEquals("Battery 57%", DashboardFragment.batteryView.getText().toString());
        assertEquals("RAM 75% used", DashboardFragment.memoryView.getText().toString());
        // Storage is filled in by background work, hence the wait, while battery and memory are
        // already shown once start() returns.
        await(() -> DashboardFragment.detailsView.getText().toString().matches("Storage \\d+%"));
        assertTrue(DashboardFragment.dateView.getText().toString().matches("\\p{L}+ \\d\\d"));

        // Default: 12-hour clock with the AM/PM label, where the hour after noon and after midnight
        // is 12; "time_12_24" false gives the 24-hour clock.
        TimeZone zone = TimeZone.getDefault();
        // The count of minutes since midnight UTC, from 0 to 1439. An offset of (750 - minute)
        // minutes puts local time at 750 minutes, that is 12:30. For example, at 10:00 UTC the
        // minute is 600 and the offset is +150 minutes. The offset of (30 - minute) below gives
        // 00:30 the same way.
        long minute = System.currentTimeMillis() / 60000 % 1440;
        TimeZone.setDefault(new SimpleTimeZone((int) (750 - minute) * 60000, "noon"));
        // Advancing the looper clock by one second lets the dashboard's next clock update run
        // under the new default zone.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(DashboardFragment.timeView.getText().toString().matches("12:\\d\\d"));
        assertEquals("PM", DashboardFragment.amPmView.getText().toString());
        // The label keeps to one line beside the time.
        assertEquals(1, DashboardFragment.amPmView.getLineCount());
        // Half past midnight must also read 12 on the 12-hour clock, now with the AM label.
        TimeZone.setDefault(new SimpleTimeZone((int) (30 - minute) * 60000, "midnight"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(DashboardFragment.timeView.getText().toString().matches("12:\\d\\d"));
        assertEquals("AM", DashboardFragment.amPmView.getText().toString());
        // Restores the real zone so the 24-hour check and later tests do not run at a forced
        // offset.
        TimeZone.setDefault(zone);
        assertEquals(View.VISIBLE, DashboardFragment.amPmView.getVisibility());
        // With "time_12_24" false, the next update hides the AM/PM label, and the hour reads from
        // 00 to 23.
        MainActivity.getPrefs(activity).edit().putBoolean("time_12_24", false).apply();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, DashboardFragment.amPmView.getVisibility());
        assertTrue(DashboardFragment.timeView.getText().toString().matches("([01]\\d|2[0-3]):\\d\\d"));

        DashboardFragment.dateView.performClick();
        // Tapping the date opens a popup window whose content layout has a CalendarView as its
        // first child.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(((RelativeLayout) popup.getContentView()).getChildAt(0) instanceof CalendarView);
        // Touches through the window reach the cells, also where the home grid's band lies below them.
        shadowOf(activity).clearNextStartedActivities();
        // Each readout is tapped while the calendar popup is still showing: the time opens alarms,
        // memory opens app settings and storage opens internal storage settings.
        HomeGridTest.tapOnScreen(DashboardFragment.timeView, 0.5f);
        assertEquals("android.intent.action.SHOW_ALARMS", shadowOf(activity).getNextStartedActivity().getAction());
        HomeGridTest.tapOnScreen(DashboardFragment.memoryView, 0.5f);
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        HomeGridTest.tapOnScreen(DashboardFragment.detailsView, 0.5f);
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void weatherOfTheDetectedCityThenOfATypedCityInFahrenheitAndARefresh() throws Exception {
        MainActivity activity = start();
        SharedPreferences prefs = MainActivity.getPrefs(activity);
        // First view: the city comes from the address lookup, then its weather (London, max 16.0 C).
        await(() -> prefs.getBoolean("weather_city_fetch", false) && prefs.contains("weather_temp_text"));
        assertEquals("London", LauncherUtils.getWeatherCity(activity));
        // The saved text joins value and unit with "//", while the temperature view shows only the
        // number.
        assertEquals("16//°C", prefs.getString("weather_temp_text", null));
        assertEquals("16", DashboardFragment.temperatureView.getText().toString());
        assertEquals("Light rain", prefs.getString("weather_desc_text", null));
        // The icon is saved as a full URL built on WEATHER_URL.
        assertEquals(LauncherUtils.WEATHER_URL + "img/wn/10d@2x.png", prefs.getString("weather_icon", null));

        // The weather card's sheet: type Delhi, pick Fahrenheit, save.
        DashboardFragment dash = dashboard(activity);
        HomeGridTest.tapOnScreen(dash.weatherCard, 0.5f);
        // The city input's parent is the sheet. It holds the unit RadioGroup at index 1 and a
        // button row at index 2, whose first button saves and second refreshes.
        ViewGroup sheet = (ViewGroup) dash.cityInput.getParent();
        dash.cityInput.setText("Delhi");
        ((RadioGroup) sheet.getChildAt(1)).check(R.id.rb_fahrenheit);
        ViewGroup buttons = (ViewGroup) sheet.getChildAt(2);
        buttons.getChildAt(0).performClick();
        // 95 °F matches the 35 °C read for Delhi below, since 35 × 9/5 + 32 = 95.
        await(() -> prefs.getString("weather_temp_text", "").equals("95//°F"));
        assertEquals("Delhi", DashboardFragment.cityView.getText().toString());
        // With Fahrenheit saved, highTempView shows the "°F" unit label.
        assertEquals("°F", DashboardFragment.highTempView.getText().toString());

        // Back to Celsius with the refresh button: the saved city is fetched again.
        dash.weatherCard.performClick();
        sheet = (ViewGroup) dash.cityInput.getParent();
        ((RadioGroup) sheet.getChildAt(1)).check(R.id.rb_celcius);
        View refresh = ((ViewGroup) sheet.getChildAt(2)).getChildAt(1);
        // Refresh fetches the saved city, Delhi, in the newly checked unit. It hides its own
        // button at once, before the answer arrives.
        refresh.performClick();
        assertEquals(View.GONE, refresh.getVisibility());
        await(() -> prefs.getString("weather_temp_text", "").equals("35//°C"));

        // An unknown city fails: the toast shows and the last values stay.
        dash.weatherCard.performClick();
        dash.cityInput.setText("Atlantis");
        ((ViewGroup) ((ViewGroup) dash.cityInput.getParent()).getChildAt(2)).getChildAt(0).performClick();
        // The failure toast is awaited since the fetch runs in the background. The temperature
        // view keeps 35 from the last good fetch.
        await(() -> "Weather update failed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("35", DashboardFragment.temperatureView.getText().toString());
    }

    @Test
    public void withoutALookupTheCityComesFromTheLocationOrFallsBack() throws Exception {
        // With the server down, the address lookup finds no city, and that is what leads the
        // dashboard to ask for coarse location.
        WeatherServer.stop();
        MainActivity activity;
        try {
            activity = start();
            // The lookup finds nothing: the location permission is asked for; the user refuses.
            await(() -> shadowOf(activity).getLastRequestedPermission() != null
                    && shadowOf(activity).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION));
            // Once the request is refused, the city falls back to the text "Current location",
            // both saved and shown.
            answer(activity, PackageManager.PERMISSION_DENIED);
            await(() -> "Current location".equals(LauncherUtils.getWeatherCity(activity)));
            assertEquals("Current location", DashboardFragment.cityView.getText().toString());

            // The next build of the dashboard asks again. Allowed: the known position is looked up
            // away from the main thread; with no address for it, the address lookup (back up now)
            // names the city.
            ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
            // The "load_top_bottom" broadcast rebuilds the dashboard, and the rebuild asks for the
            // permission again.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("load_top_bottom"));
            await(() -> shadowOf(activity).getLastRequestedPermission() != first);
            // The server comes back before the grant, so the city lookup that follows the location
            // read can answer "London".
            WeatherServer.start();
            Thread[] lookedUpOn = new Thread[1];
            // The location's getLatitude records the thread that reads it and returns 51.5. The
            // assertions at the end use this to show the read ran off the main thread.
            shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
                    new Location(LocationManager.NETWORK_PROVIDER) {
                        @Override
                        public double getLatitude() {
                            lookedUpOn[0] = Thread.currentThread();
                            return 51.5;
                        }
                    });
            // The permission is granted in the shadow application before the answer, so any check
            // the activity makes on receiving it passes.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            answer(activity, PackageManager.PERMISSION_GRANTED);
            await(() -> MainActivity.getPrefs(activity).getBoolean("weather_city_fetch", false));
            assertEquals("London", DashboardFragment.cityView.getText().toString());
            assertNotEquals(Looper.getMainLooper().getThread(), lookedUpOn[0]);
            assertNotNull(lookedUpOn[0]);
        } finally {
            // The finally block restarts the server even when an assertion fails, so later tests
            // and the @AfterClass stop find it running.
            WeatherServer.start();
        }
    }
}
