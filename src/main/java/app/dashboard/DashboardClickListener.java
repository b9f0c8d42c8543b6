package app.dashboard;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.actions.LauncherUtils;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;

/**
 * Taps on the dashboard. 1 the weather card: a dialog to type the city and pick Celsius or
 * Fahrenheit, then the weather is fetched again. 2 the day and 3 the date open the calendar
 * popup. 4 the clock opens the alarms, 5 memory, 6 battery and 7 storage their system settings.
 */
public final class DashboardClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;
    public final int mode;

    public DashboardClickListener(DashboardFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 1:
                showCityDialog();
                return;
            case 2:
            case 3:
                fragment.showCalendarPopup(view);
                return;
            case 4:
                open(new Intent(AlarmClock.ACTION_SHOW_ALARMS));
                return;
            case 5:
                open(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                return;
            case 6:
                open(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                return;
            default:
                open(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
        }
    }

    public void open(Intent intent) {
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            fragment.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    public void showCityDialog() {
        Dialog dialog = new Dialog(fragment.activity);
        LinearLayout layout = new LinearLayout(fragment.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = fragment.screenWidth * 5 / 100;
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(LauncherUtils.createCardBackground(fragment.activity, 10, true));
        fragment.cityInput = new EditText(fragment.activity);
        fragment.cityInput.setHint(R.string.weather_city);
        fragment.cityInput.setText(LauncherUtils.getWeatherCity(fragment.activity));
        fragment.cityInput.setTypeface(fragment.typeface);
        layout.addView(fragment.cityInput);
        CheckBox celsius = new CheckBox(fragment.activity);
        celsius.setText(R.string.use_celsius);
        celsius.setTypeface(fragment.typeface);
        celsius.setChecked(MainActivity.getPrefs(fragment.activity).getBoolean("celcius_far", true));
        layout.addView(celsius);
        Button save = new Button(fragment.activity);
        save.setText(R.string.save_changes);
        save.setAllCaps(false);
        layout.addView(save);
        save.setOnClickListener(v -> {
            String city = fragment.cityInput.getText().toString().trim();
            MainActivity.getPrefs(fragment.activity).edit().putBoolean("celcius_far", celsius.isChecked()).apply();
            // An empty name keeps the saved city and only refreshes with the chosen unit.
            if (city.isEmpty()) {
                fragment.fetchWeather(fragment.activity, LauncherUtils.getWeatherCity(fragment.activity));
            } else {
                fragment.saveCity(city);
            }
            dialog.dismiss();
        });
        dialog.setContentView(layout);
        dialog.show();
    }
}
