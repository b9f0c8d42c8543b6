/*
 * Fills a launcher dashboard with a clock, the date, RAM use, storage use, battery level and
 * current weather for a saved or detected city. onAttach caches the host activity and screen size.
 * onCreateView binds the views, applies the font and accent colour, shows cached weather or
 * fetches it, and starts a one-time city lookup. Each onResume restarts the clock runnable and
 * refreshes every tile, and onPause stops the clock. The clock, battery and weather views are held
 * in static fields, so the static updateClock can reach whichever views the last onCreateView
 * bound.
 */
package app.dashboard;

import app.tasks.StorageUsageTask;

import loaders.ContactsLoadTask;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;

import helpers.ArcFillRunnable;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.marcinmoskala.arcseekbar.ArcSeekBar;

import api.WeatherHelper;

import app.actions.DelegatingCallbacks;
import app.actions.InitialCityTask;
import app.actions.LauncherUtils;

import app.home.UiTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DashboardFragment extends Fragment {

    // UI References
    public static TextView timeView, dayView, dateView, memoryView, descriptionView, highTempView, detailsView, amPmView;
    public static TextView batteryView, temperatureView, cityView;
    public static ArcSeekBar batteryArc;
    public static ConstraintLayout rootLayout;
    /**
     * Set from the "time_12_24" preference on every updateClock call; when true, the clock shows
     * zero-padded HOUR_OF_DAY with no AM/PM label.
     */
    public static boolean use12HourClock;
    /**
     * The Calendar most recently taken by updateClock; the AM/PM branch reads hour, minute and
     * AM_PM from it.
     */
    public static Calendar calendar;
    public ImageView weatherIcon;
    public LinearLayout weatherCard;
    public ArcSeekBar memoryArc, storageArc;
    public RelativeLayout containerLayout;

    public EditText cityInput;
    // Logic Constants & Handlers
    public final Handler timeUpdateHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted in onResume and removed in onPause, so it only runs while the fragment is resumed.
     */
    public final UiTask timeRunnable = new UiTask(this, 8);
    /**
     * Set in onAttach; the other methods take their Context, preferences and system services from
     * it.
     */
    public FragmentActivity activity;
    public Typeface typeface;
    public TextView titleView;
    /**
     * Pixel size of the display, read once in onAttach and used to size and place the calendar
     * popup.
     */
    public int screenWidth, screenHeight;
    /**
     * Counts resumes so the weather is re-fetched only on every eleventh onResume, not on each
     * one.
     */
    public int refreshCounter = 0;
    /**
     * Together with stepDelay, sets the arc animation step: 100 / (20 / 20) = 100, and the first
     * fill step runs after 20 ms.
     */
    public final int maxProgress;
    public final int stepDelay;
    public final int stepSize;

    public DashboardFragment() {
        maxProgress = 20;
        stepDelay = 20;
        stepSize = 5;
    }

    /**
     * Divides by 1024 at most twice, so the unit of the result depends on the size of the input:
     * 500 stays 500, 2048 becomes 2 after a single division, and 5,000,000 becomes 4882 and then
     * 4.
     */
    public static long scaleBytes(long bytes) {
        if (bytes >= 1024L) {
            bytes /= 1024L;
            if (bytes >= 1024L) {
                bytes /= 1024L;
            }
        }
        return bytes;
    }

    public static void updateClock(Context context) {

        // Does nothing until onCreateView has bound the clock view.
        if (timeView == null) return;

        if (context != null) {
            // With the default value true, the flag is cleared and the Calendar.HOUR branch with
            // an AM/PM label is used; false picks the HOUR_OF_DAY branch.
            if (MainActivity.getPrefs(context).getBoolean("time_12_24", true)) {
                DashboardFragment.use12HourClock = false;
            } else {
                DashboardFragment.use12HourClock = true;
            }
            if (DashboardFragment.timeView != null) {
                Calendar instance = Calendar.getInstance();
                DashboardFragment.calendar = instance;
                if (DashboardFragment.use12HourClock) {
                    if (DashboardFragment.timeView != null) {
                        // Hour and minute are padded to two digits, so 7:05 in the evening shows
                        // as "19:05" and the AM/PM view is hidden.
                        int hour = instance.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        StringBuilder sb = new StringBuilder("");
                        if (hour < 10) {
                            sb.append("0");
                            sb.append(hour);
                        } else {
                            sb.append(hour);
                        }
                        if (minute < 10) {
                            sb.append(":0");
                            sb.append(minute);
                        } else {
                            sb.append(":");
                            sb.append(minute);
                        }
                        DashboardFragment.timeView.setText(sb);
                        View view = DashboardFragment.amPmView;
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }
                } else if (DashboardFragment.timeView != null) {
                    // For the same 19:05 this branch gives HOUR 7, shown as "07:05", and the label
                    // reads the time_pm string.
                    StringBuilder sb = new StringBuilder("");
                    // Calendar.HOUR is 0–11; hour 0 shows as 12.
                    int hour = DashboardFragment.calendar.get(Calendar.HOUR);
                    if (hour == 0) {
                        hour = 12;
                    }
                    int minute = DashboardFragment.calendar.get(Calendar.MINUTE);
                    int amPm = DashboardFragment.calendar.get(Calendar.AM_PM);
                    if (hour < 10) {
                        sb.append("0");
                        sb.append(hour);
                    } else {
                        sb.append(hour);
                    }
                    if (minute < 10) {
                        sb.append(":0");
                        sb.append(minute);
                    } else {
                        sb.append(":");
                        sb.append(minute);
                    }
                    View view = DashboardFragment.amPmView;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                    if (amPm == Calendar.PM) {
                        TextView textView = DashboardFragment.amPmView;
                        if (textView != null) {
                            textView.setText(context.getString(R.string.time_pm));
                        }
                    } else {
                        TextView textView = DashboardFragment.amPmView;
                        if (textView != null) {
                            textView.setText(context.getString(R.string.time_am));
                        }
                    }
                    DashboardFragment.timeView.setText(sb);
                }
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host is not a FragmentActivity.
        activity = (FragmentActivity) context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view looked up below must exist in this layout, because the font and colour calls
        // dereference them without null checks.
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // --- 1. Initialize Views ---
        rootLayout = view.findViewById(R.id.root_layout);
        LinearLayout clockCell = view.findViewById(R.id.time_date_container);
        LinearLayout memoryCell = view.findViewById(R.id.memory_container);
        LinearLayout storageCell = view.findViewById(R.id.storage_container);
        LinearLayout batteryCell = view.findViewById(R.id.battery_container);
        weatherCard = view.findViewById(R.id.weather_stock_count_container);

        timeView = view.findViewById(R.id.time_text);
        amPmView = view.findViewById(R.id.am_pm_text);
        dayView = view.findViewById(R.id.day_text);
        dateView = view.findViewById(R.id.date_text);
        memoryView = view.findViewById(R.id.memory_text);
        detailsView = view.findViewById(R.id.storage_text);
        batteryView = view.findViewById(R.id.battery_text);
        temperatureView = view.findViewById(R.id.temperature_text);
        descriptionView = view.findViewById(R.id.weather_desc_text);
        // Long weather descriptions are cut to one line with a trailing ellipsis instead of
        // wrapping.
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setMaxLines(1);
        cityView = view.findViewById(R.id.city_text);

        highTempView = view.findViewById(R.id.high_temp_text);
        weatherIcon = view.findViewById(R.id.weather_icon);

        memoryArc = view.findViewById(R.id.memory_arc);
        storageArc = view.findViewById(R.id.storage_arc);
        batteryArc = view.findViewById(R.id.battery_arc);

        // --- 2. Setup Fonts ---
        typeface = LauncherUtils.getAppTypeface(activity);

        timeView.setTypeface(typeface);
        amPmView.setTypeface(typeface);
        dayView.setTypeface(typeface);
        dateView.setTypeface(typeface);
        memoryView.setTypeface(typeface);
        batteryView.setTypeface(typeface);
        detailsView.setTypeface(typeface);
        temperatureView.setTypeface(typeface);
        descriptionView.setTypeface(typeface);
        cityView.setTypeface(typeface);
        highTempView.setTypeface(typeface);

        // --- 3. Setup Colors ---
        // Apply accent color to arcs (progress color)
        batteryArc.setProgressColor(LauncherUtils.getColor3(activity));
        memoryArc.setProgressColor(LauncherUtils.getColor3(activity));
        storageArc.setProgressColor(LauncherUtils.getColor3(activity));

        // --- 4. Initial Data Load ---
        updateDate();

        cityView.setText(LauncherUtils.getWeatherCity(activity));
        cityView.setMaxLines(1);
        // Caps the city label at about ten ems, so long names end in an ellipsis on a single line.
        cityView.setMaxEms(10);
        cityView.setEllipsize(TextUtils.TruncateAt.END);

        SharedPreferences prefs = MainActivity.getPrefs(activity);
        // The cached temperature is stored as two parts joined by "//". The default "!" has no
        // separator and splits into one element, so a missing cache takes the else branch.
        String[] split = prefs.getString("weather_temp_text", "!").split("//");
        if (split.length > 1) {
            // Part 0 goes to the temperature view and part 1 to the high-temperature view.
            temperatureView.setText(split[0]);
            highTempView.setText(split[1]);
            descriptionView.setText(MainActivity.getPrefs(activity).getString("weather_desc_text", "!"));

            if (activity != null && weatherIcon != null) {
                FragmentActivity context = activity;
                // Glide loads the cached icon reference into the weather icon, scoped to the
                // activity's lifecycle.
                com.bumptech.glide.Glide
                        .with(context)
                        .load(MainActivity.getPrefs(activity).getString("weather_icon", "!"))
                        .into(weatherIcon);
            }
        } else {
            // Shows a placeholder while the weather request is in flight.
            temperatureView.setText("!");
            fetchWeather(activity, LauncherUtils.getWeatherCity(activity));
        }
        // --- 5. Click Listeners ---
        weatherCard.setOnClickListener(new DashboardClickListener(this, 1));
        dayView.setOnClickListener(new DashboardClickListener(this, 2));
        dateView.setOnClickListener(new DashboardClickListener(this, 3));
        timeView.setOnClickListener(new DashboardClickListener(this, 4));
        memoryView.setOnClickListener(new DashboardClickListener(this, 5));
        batteryView.setOnClickListener(new DashboardClickListener(this, 6));
        detailsView.setOnClickListener(new DashboardClickListener(this, 7));

        // Check if fetching was done previously for the city
        boolean isWeatherCityFetchDone = MainActivity.getPrefs(activity).getBoolean("weather_city_fetch", false);
        // The flag is set to true only by saveCity, so the city lookup task starts on every view
        // creation until a city has been saved.
        if (!isWeatherCityFetchDone)
            // Fetch City
            new ContactsLoadTask(new InitialCityTask(this), 1).execute(new Void[0]);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Start Clock
        this.timeUpdateHandler.postDelayed(this.timeRunnable, 500L);

        updateDate();
        updateClock(this.activity);

        this.refreshCounter++;
        // The counter starts at 0, so the weather is fetched again on the eleventh resume and the
        // count then starts over.
        if (this.refreshCounter > 10) {
            this.refreshCounter = 0;
            fetchWeather(this.activity, LauncherUtils.getWeatherCity(this.activity));
        }

        // 3. Memory Refresh
        TextView _memoryView = memoryView;
        if (_memoryView != null) {
            long memAvail = readMemory(true);
            long memTotal = readMemory(false);
            // Both readings are in MB from readMemory. For example, with 4000 MB total and 1000 MB
            // available, used is 3000 and the percentage is 3000 * 100 / 4000 = 75.
            long used = memTotal - memAvail;

            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
            // The divisor is the total RAM again in MB; the guard leaves 0 % when it is zero, to
            // avoid dividing by zero.
            long totalRamMb = mi.totalMem / 1048576L;
            int memPercentage = 0;
            if (totalRamMb > 0) memPercentage = (int) ((used * 100) / totalRamMb);

            _memoryView.setText(getResources().getString(R.string.memory_tab_text, getString(R.string.ram), memPercentage, this.activity.getString(R.string.unit_mb)));
            // The arc is set straight to the target and then handed to animateArc for the fill
            // animation.
            memoryArc.setProgress(memPercentage);
            _memoryView.setAllCaps(false);
            animateArc(memoryArc, memPercentage);
        }

        // 4. Storage Refresh (Background Thread)
        new Thread(new StorageUsageTask(this, 23)).start();

        // 5. Battery Refresh
        BatteryManager batteryManager = (BatteryManager) this.activity.getSystemService(Context.BATTERY_SERVICE);
        // The remaining charge as a percentage.
        int batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        batteryArc.setProgress(batteryLevel);
        animateArc(batteryArc, batteryLevel);
        Context context = this.activity;
        if (context != null) {
            batteryView.setText(context.getString(R.string.battery_tab_text, context.getString(R.string.battery), Integer.valueOf(batteryLevel)));
        }
        // Upper-cases only the first character with the default locale, so "london" shows as
        // "London" and the rest is unchanged; an empty label is skipped because substring(0, 1)
        // would throw on it.
        if (!cityView.getText().toString().equalsIgnoreCase("")) {
            String city = cityView.getText().toString().substring(0, 1).toUpperCase(Locale.getDefault()) + cityView.getText().toString().substring(1);
            cityView.setText(city);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1001 is handled; results for other codes are ignored.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // detectCity may block on the Geocoder, so it runs on a new thread instead of the
                // UI thread.
                new Thread(this::detectCity).start();
            } else {
                // When location permission is refused, the lookup task with DelegatingCallbacks
                // runs, the same one detectCity falls back to.
                new ContactsLoadTask(new DelegatingCallbacks(this), 1).execute(new Void[0]);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the post in onResume so no tick updates views while the fragment is paused.
        this.timeUpdateHandler.removeCallbacks(this.timeRunnable);
    }

    public final void updateDate() {
        Object[] dateArgs = new Object[2];
        Date currentDate = Calendar.getInstance().getTime();
        // The day and month names come out in the default locale, because both formats are built
        // without an explicit locale.
        String dayName = new SimpleDateFormat("EEEE").format(currentDate.getTime());
        String dayOfMonth = (String) DateFormat.format("dd", currentDate);
        dateArgs[0] = (String) DateFormat.format("MMMM", currentDate);
        dateArgs[1] = dayOfMonth;
        // The date_format string receives the full month name and a two-digit day, for example
        // "March" and "05".
        dateView.setText(activity.getString(R.string.date_format, dateArgs));
        dayView.setText(dayName);
    }

    /**
     * True returns available RAM and false returns total RAM, both in whole MB (bytes / 1048576,
     * rounded down).
     */
    public final long readMemory(boolean availOrTotal) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        if (availOrTotal) {
            return memoryInfo.availMem / 1048576L;
        }
        return memoryInfo.totalMem / 1048576L;
    }

    public final void animateArc(ArcSeekBar arcSeekBar, int target) {
        int maxProgress = this.maxProgress;
        int stepDelay = this.stepDelay;
        // Integer division: with the constructor values this is 100 / (20 / 20) = 100.
        int progressStep = 100 / (maxProgress / stepDelay);
        Handler handler = new Handler(Looper.getMainLooper());

        // Use runnable logic to smooth out arc
        handler.postDelayed(new ArcFillRunnable(this, target, arcSeekBar, handler), stepDelay);
    }

    /**
     * Fetches the current weather for the given city and updates the weather views.
     */
    public final void fetchWeather(final FragmentActivity activity, String cityName) {
        // Skips the request when the views have not been created or the fragment is detached,
        // because the result is written to them.
        if (temperatureView == null) return;
        if (activity == null) return;

        OpenWeatherMapHelper helper = new OpenWeatherMapHelper(LauncherUtils.weatherApiKey);
        final SharedPreferences sharedPreferences = MainActivity.getPrefs(activity);
        // With the default value true, temperatures are requested in metric units; false requests
        // imperial.
        boolean useMetric = sharedPreferences.getBoolean("celcius_far", true);
        helper.setUnits(useMetric ? "metric" : "imperial");
        // Receives the API result for this city together with the fragment and activity; it is
        // created with the number 4.
        WeatherHelper weatherHelper = new WeatherHelper(this, activity, cityName, 4);
        // AQUI LLAMANOS DIRECTAMENTE POR NOMBRE DE CIUDAD
        helper.getCurrentWeatherByCityName(cityName, weatherHelper);
    }

    public final void showCalendarPopup(View view) {
        // The calendar is centred in a RelativeLayout and drawn at 85 % of its size.
        RelativeLayout layout = new RelativeLayout(activity);
        CalendarView calendarView = new CalendarView(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        calendarView.setLayoutParams(lp);
        calendarView.setScaleX(0.85f);
        calendarView.setScaleY(0.85f);
        layout.addView(calendarView);

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        // The oval fill takes colour 1 at full alpha and darkens it by 0.2.
        background.setColor(LauncherUtils.darkenColor(LauncherUtils.withAlpha(LauncherUtils.getColor1(activity), 255), 0.2f));
        layout.setBackground(background);

        // Create Popup
        int w = screenWidth * 110 / 100; // 110%
        // The popup is square, with sides 110 % of the screen width (1188 px on a 1080 px screen).
        // The true flag makes it focusable, so it takes touch input.
        PopupWindow popup = new PopupWindow(layout, w, w, true);
        // Placed at the left edge and centred vertically, shifted down by 1 % of the screen
        // height, for example 24 px on a 2400 px screen.
        popup.showAtLocation(view, Gravity.START | Gravity.CENTER_VERTICAL, 0, screenHeight / 100);

        // Animation
        layout.setScaleY(0);
        layout.setScaleX(0);
        layout.setTranslationX(screenWidth * -5 / 100);
        layout.animate().scaleX(0.95f).setDuration(300);
        layout.animate().scaleY(0.95f).setDuration(300);
    }

    /**
     * Runs off the UI thread after permission is granted. It resolves the city from the last known
     * location and hands the result to the UI thread through saveCity.
     */
    public final void detectCity() {
        if (activity == null) return;

        try {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

            // Check permission
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // Uses only cached fixes: the network provider first, then GPS. No new location
            // request is made, so with no cached fix there is no location.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (location != null) {
                Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                // Asks for a single address; this call can block and may throw, and a throw leads
                // to the catch fallback.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                if (addresses != null && !addresses.isEmpty()) {
                    String cityName = addresses.get(0).getLocality();
                    if (cityName != null) {
                        // The view and preference updates in saveCity must happen on the UI
                        // thread, so saveCity is posted to it.
                        activity.runOnUiThread(() -> saveCity(cityName));
                        return;
                    }
                }
            }
            // Fallback
            new ContactsLoadTask(new DelegatingCallbacks(this), 1).execute(new Void[0]);

        } catch (Exception e) {
            e.printStackTrace();
            new ContactsLoadTask(new DelegatingCallbacks(this), 1).execute(new Void[0]);
        }
    }

    public final void saveCity(String city) {
        // Skips the update once the fragment is detached, because it writes to views and shows a
        // toast.
        if (isAdded() & activity != null) {
            if (city != null) {
                cityView.setText(city);
                LauncherUtils.setWeatherCity(activity, city);
                Toast.makeText(activity, activity.getString(R.string.weather_saved), Toast.LENGTH_SHORT).show();
                // Fetches the weather for the city as read back from storage, and then marks the
                // lookup done so onCreateView stops starting it.
                fetchWeather(activity, LauncherUtils.getWeatherCity(activity));
                MainActivity.getPrefs(activity).edit().putBoolean("weather_city_fetch", true).apply();
            }
        }
    }
}
