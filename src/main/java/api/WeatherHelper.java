/*
 * One class plays several unrelated roles, recorded in kind and chosen by the constructor, and
 * reuses the Object fields label, holder and first for each role's data. It builds a settings URL
 * from an AppInfo, assembles a ServiceRuntime from three providers, builds a BackendContext,
 * acquires and releases pooled objects, handles current-weather callbacks and renders a named
 * value list. Each method casts the fields to the types its role needs, so a call made on an
 * instance built for another role can fail with a ClassCastException. The weather callbacks read
 * the activity from holder and the fragment from first, and onSuccess caches the text, icon URL
 * and update time that onFailure reads back.
 */
package api;

import android.net.Uri;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pools;
import androidx.fragment.app.FragmentActivity;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;

import com.bumptech.glide.util.pool.FactoryPools;

import helpers.ViewHelpers;
import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import clock.WallClock;
import app.dashboard.DashboardFragment;
import initializing.InitializerProvider;
import inject.InstanceProvider;
import app.actions.LauncherUtils;
import priority.Priority;
import recycle.Poolable;
import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import scheduler.Scheduler;
import scheduling.SchedulerProvider;
import scope.TaskContext;
import settings.AppInfo;
import settings.VersionInfo;
import com.google.common.base.ToStringValueHolder;
import text.KeyJoiner;
import transport.BackendContext;
import transport.ServiceRuntime;
import upload.Uploader;
import upload.UploaderProvider;
import upload.WorkInitializer;
import uptime.UptimeClock;

public final class WeatherHelper implements CurrentWeatherCallback, InstanceProvider {

    /**
     * Reads the host from label and the AppInfo from holder, which the kind 3 constructor sets.
     * The path is spi/v2/platforms/android/gmp, then the app id, then settings. build_version and
     * display_version are added as query parameters from the VersionInfo.
     */
    public static final URL buildSettingsUrl(WeatherHelper helper) throws MalformedURLException {
        Uri.Builder builder = new Uri.Builder().scheme("https").authority((String) helper.label).appendPath("spi")
                .appendPath("v2").appendPath("platforms").appendPath("android").appendPath("gmp");
        AppInfo appInfo = (AppInfo) helper.holder;
        Uri.Builder settingsBuilder = builder.appendPath(appInfo.appId).appendPath("settings");
        VersionInfo versionInfo = appInfo.versionInfo;
        Uri.Builder queryBuilder = settingsBuilder.appendQueryParameter("build_version", versionInfo.buildVersion)
                .appendQueryParameter("display_version", versionInfo.displayVersion);
        return new URL(queryBuilder.build().toString());
    }

    /**
     * Holds the settings host for kind 3, the UploaderProvider for kind 7, the backend name for
     * build, the resetter for release, the city name for onSuccess and the name toString prints
     * before the braces.
     */
    public Object label;

    /**
     * Holds the AppInfo for kind 3, the SchedulerProvider for kind 7, the byte[] for build, the
     * factory for acquire, the host activity for the weather callbacks and the head of the value
     * list for toString.
     */
    public Object holder;

    // Selects the role this instance plays; toString only uses kind 1
    public final int kind;

    /**
     * Holds the TaskContext for kind 3, the InitializerProvider for kind 7, the Priority for
     * build, the pool for acquire and release, and the DashboardFragment for the weather
     * callbacks.
     */
    public Object first;

    /**
     * Leaves all three fields null, so build reports both backendName and priority as missing
     * until label and first are assigned.
     */
    public WeatherHelper(int kind) {
        this.kind = kind;
    }

    public WeatherHelper(SchedulerProvider backend, UploaderProvider executor, InitializerProvider clock) {
        this.kind = 7;
        this.holder = backend;
        this.label = executor;
        this.first = clock;
    }

    /**
     * Stores the fields exactly as given; the methods that read them later decide which types they
     * must hold.
     */
    public WeatherHelper(Object first, Object holder, Object label, int kind) {
        this.kind = kind;
        this.first = first;
        this.holder = holder;
        this.label = label;
    }

    public WeatherHelper(AppInfo appInfo, TaskContext context) {
        this.kind = 3;
        this.holder = appInfo;
        this.first = context;
        this.label = "firebase-settings.crashlytics.com";
    }

    /**
     * Holder and first point to the same ToStringValueHolder head node. toString starts reading at
     * the node after it.
     */
    public WeatherHelper(String preferenceKey) {
        this.kind = 1;
        this.first = this.holder = new ToStringValueHolder(15, false);
        this.label  = preferenceKey;
    }

    public WeatherHelper(URL url, BatchedLogRequest options, String name) {
        this.kind = 5;
        this.holder = url;
        this.first = options;
        this.label = name;
    }

    /**
     * Each call asks the three providers for instances and pairs them with a new WallClock and
     * UptimeClock.
     */
    @Override
    public Object get() {
        return new ServiceRuntime(
                new WallClock(),
                new UptimeClock(),
                (Scheduler)((SchedulerProvider)this.holder).get(),
                (Uploader)((UploaderProvider)this.label).get(),
                (WorkInitializer)((InitializerProvider)this.first).get()
        );
    }

    public BackendContext build() {
        // Each missing name is added with a leading space, so with label and first both null the
        // message reads "Missing required properties: backendName priority". The byte[] in holder
        // is not checked and may be null.
        String missing = "";
        if (this.label == null)
            missing = "" + " backendName";
        String allMissing = missing;
        if (this.first == null)
            allMissing = missing.concat(" priority");
        if (allMissing.isEmpty())
            return new BackendContext((String) this.label, (byte[]) this.holder, (Priority) this.first);
        throw new IllegalStateException("Missing required properties:".concat(allMissing));
    }

    public void setBackendName(String backendName) {
        // Null fails at once with a NullPointerException, whereas build reports a missing name as
        // an IllegalStateException.
        if (backendName == null)
            throw new NullPointerException("Null backendName");
        this.label = backendName;
    }

    public Object acquire() {
        // A null from the pool means it has nothing to hand out, so the factory creates a new
        // object; the creation is logged only when verbose logging is on for the FactoryPools tag.
        Object pooled = ((Pools.Pool)this.first).acquire();
        if (pooled == null) {
            pooled = ((FactoryPools.Factory)this.holder).create();
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                Log.v("FactoryPools", "Created new " + String.valueOf(pooled.getClass()));
            }
        }
        if (pooled instanceof Poolable)
            ((Poolable)pooled).getStateVerifier().released = false;
        return pooled;
    }

    public boolean release(Object instance) {
        // The object is marked released and reset before it goes back to the pool. The result is
        // the pool's answer, so false means the pool did not keep it.
        if (instance instanceof Poolable)
            ((Poolable)instance).getStateVerifier().released = true;
        ((FactoryPools.Resetter)this.label).reset(instance);
        return ((Pools.Pool)this.first).release(instance);
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Shows the cached weather instead of fresh data. It acts only when the static views
        // exist, an activity is set and the fragment is attached, which keeps getString from
        // running on a detached fragment.
        if (DashboardFragment.cityView != null) {
            FragmentActivity hostActivity = (FragmentActivity)this.holder;
            if (hostActivity != null) {
                DashboardFragment dashboardFragment = (DashboardFragment)this.first;
                if (dashboardFragment.isAdded()) {
                    Toast.makeText(hostActivity, dashboardFragment.getString(R.string.weather_failed), Toast.LENGTH_LONG).show();
                    DashboardFragment.cityView.setText(LauncherUtils.getWeatherCity(hostActivity));
                    DashboardFragment.descriptionView.setText(MainActivity.getPrefs(hostActivity).getString("weather_desc_text", "!"));
                    // onSuccess caches the temperature as value//unit, so "21//" plus the unit
                    // text splits into the temperature and the unit. The "!" default gives one
                    // part, so both views keep their text.
                    String[] tempParts = MainActivity.getPrefs(hostActivity).getString("weather_temp_text", "!").split("//");
                    if (tempParts.length > 1) {
                        DashboardFragment.temperatureView.setText(tempParts[0]);
                        DashboardFragment.highTempView.setText(tempParts[1]);
                    }
                    if (dashboardFragment.weatherIcon != null)
                        com.bumptech.glide.Glide.with(hostActivity).load(MainActivity.getPrefs(hostActivity).getString("weather_icon", "!")).into(dashboardFragment.weatherIcon);
                }
            }
        }
    }

    @Override
    public void onSuccess(CurrentWeather currentWeather) {
        // Without a host activity the response is dropped and nothing is updated or cached.
        FragmentActivity hostActivity = (FragmentActivity)this.holder;
        if (hostActivity != null) {
            Log.v("WEATHER_HELPER", "Coordinates: " + currentWeather.getCoord().getLat() + ", " + currentWeather.getCoord().getLon() + "\nWeather Description: " + currentWeather.getWeather().get(0).getDescription() + "\nTemperature: " + currentWeather.getMain().getTempMax() + "\nWind Speed: " + currentWeather.getWind().getSpeed() + "\nCity, Country: " + currentWeather.getName() + ", " + currentWeather
                    .getSys().getCountry());
            Calendar calendar = Calendar.getInstance();
            // The update time comes from the device clock, not from the response. Hours and
            // minutes below 10 pass through ViewHelpers.withPrefix with "0" before KeyJoiner.join
            // puts a colon between them.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String minuteText = minute + "";
            String hourText = hour + "";
            if (minute < 10)
                minuteText = ViewHelpers.withPrefix(minute, "0");
            if (hour < 10)
                hourText = ViewHelpers.withPrefix(hour, "0");
            // The cast truncates toward zero, so 21.8 becomes 21 and -3.7 becomes -3.
            int temperature = (int)currentWeather.getMain().getTempMax();
            String description = currentWeather.getWeather().get(0).getDescription();
            // Descriptions longer than one character are put in sentence case, so "light RAIN"
            // becomes "Light rain"; an empty or one-character description is shown as received.
            if (description.length() > 1) {
                description = description.substring(0, 1).toUpperCase(Locale.getDefault()) + description.substring(1).toLowerCase(Locale.getDefault());
                if (DashboardFragment.descriptionView != null) DashboardFragment.descriptionView.setText(description);
            } else if (DashboardFragment.descriptionView != null) {
                DashboardFragment.descriptionView.setText(description);
            }
            String updateTime = KeyJoiner.join(hourText, ":", minuteText);
            // The time is saved before the title reads it back, so the title shows the new value
            // instead of the "--" default.
            MainActivity.getPrefs(hostActivity).edit().putString("last_update_weather_time", updateTime).apply();
            DashboardFragment dashboardFragment = (DashboardFragment)this.first;
            TextView titleView = dashboardFragment.titleView;
            if (titleView != null) {
                titleView.setText(dashboardFragment.getString(R.string.last_updated) + MainActivity.getPrefs(hostActivity).getString("last_update_weather_time", "--"));
            }
            LauncherUtils.setWeatherCity(hostActivity, (String) this.label);
            if (DashboardFragment.descriptionView != null) {
                DashboardFragment.descriptionView.setText(description);
                // The celcius_far preference defaults to true, which selects the metric unit text.
                // The number is shown unchanged either way; only the unit text and the cached
                // value//unit string differ.
                if (MainActivity.getPrefs(hostActivity).getBoolean("celcius_far", true)) {
                    DashboardFragment.temperatureView.setText("" + temperature);
                    DashboardFragment.highTempView.setText(hostActivity.getString(R.string.unit_metric));
                    MainActivity.getPrefs(hostActivity).edit().putString("weather_temp_text", "" + temperature + "//" + hostActivity.getString(R.string.unit_metric)).apply();
                    MainActivity.getPrefs(hostActivity).edit().putString("weather_desc_text", description).apply();
                } else {
                    DashboardFragment.temperatureView.setText("" + temperature);
                    DashboardFragment.highTempView.setText(hostActivity.getString(R.string.unit_imperial));
                    MainActivity.getPrefs(hostActivity).edit().putString("weather_temp_text", "" + temperature + "//" + hostActivity.getString(R.string.unit_imperial)).apply();
                    MainActivity.getPrefs(hostActivity).edit().putString("weather_desc_text", description).apply();
                }
                String icon = currentWeather.getWeather().get(0).getIcon();
                Log.e("weather_icon", icon);
                String iconUrl = LauncherUtils.WEATHER_URL + "img/wn/" + icon + "@2x.png";
                MainActivity.getPrefs(hostActivity).edit().putString("weather_icon", iconUrl).apply();
                Log.e("weather_icon", iconUrl);
                // If the fragment is detached when the response arrives, only the preferences and
                // the static views are updated.
                if (dashboardFragment.weatherIcon != null && dashboardFragment.isAdded())
                    com.bumptech.glide.Glide.with(hostActivity).load(iconUrl).into(dashboardFragment.weatherIcon);
            }
            if (DashboardFragment.descriptionView != null)
                DashboardFragment.cityView.setText(LauncherUtils.getWeatherCity(hostActivity));
        }
    }

    @Override
    public String toString() {
        // Only kind 1 instances carry a value list; every other kind falls back to
        // Object.toString.
        if (this.kind != 1)
            return super.toString();
        StringBuilder stringBuilder = new StringBuilder(32);
        stringBuilder.append((String) this.label);
        stringBuilder.append('{');
        String separator = "";
        // The walk starts at the node after the head, and ", " goes before every value except the
        // first, so values a and b under the name n give n{a, b}.
        for (ToStringValueHolder node = ((ToStringValueHolder)this.holder).next; node != null; node = node.next) {
            Object value = node.value;
            stringBuilder.append(separator);
            // An array is wrapped in a one-element Object array so Arrays.deepToString handles
            // primitive and nested arrays alike. The outer brackets are then cut off: int[]{1, 2}
            // gives "[[1, 2]]", which is appended as "[1, 2]".
            if (value != null && value.getClass().isArray()) {
                String arrayText = Arrays.deepToString(new Object[] { value });
                stringBuilder.append(arrayText, 1, arrayText.length() - 1);
            } else {
                stringBuilder.append(value);
            }
            separator = ", ";
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
