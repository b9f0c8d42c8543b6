/*
 * Dispatches dashboard taps by the mode given at construction. Modes 2 and 3 hand the tapped view
 * to the fragment's calendar popup. Modes 4 to 6 and any other mode launch a system screen through
 * open, and mode 1 builds the weather sheet in code. The sheet stores its EditText in
 * fragment.cityInput. It wires the unit radio group and both buttons to listeners that receive the
 * same fragment, so they share that state.
 */
package app.dashboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.actions.ActionClickListener;
import app.actions.LauncherUtils;
import app.actions.RadioChangeListener;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;

/**
 * Taps on the dashboard. 1 the weather card: a sheet to type the city, pick Celsius or
 * Fahrenheit, save or refresh. 2 the day and 3 the date open the calendar popup. 4 the clock
 * opens the alarms, 5 memory, 6 battery and 7 storage their system settings.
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
        // Mode 7 and any unlisted mode, including 0 and negatives, reach the default and open
        // storage settings.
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

    /**
     * Only ActivityNotFoundException is caught, and only around the first launch. The fallback is
     * the general settings screen.
     */
    public void open(Intent intent) {
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            fragment.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * A bottom sheet with the city field, the unit choice (RadioChangeListener) and the save
     * (ActionClickListener's last case) and refresh (its case 15) buttons.
     */
    public void showCityDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(fragment.activity);
        LinearLayout layout = new LinearLayout(fragment.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is 5% of the screen width on all four sides. For example, a 1080 px wide screen
        // gives 54 px.
        int padding = fragment.screenWidth * 5 / 100;
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(LauncherUtils.createCardBackground(fragment.activity, 10, true));
        // The field lives on the fragment rather than in a local, so it can be reached through the
        // fragment that the save listener receives.
        fragment.cityInput = new EditText(fragment.activity);
        fragment.cityInput.setHint(R.string.weather_city);
        fragment.cityInput.setText(LauncherUtils.getWeatherCity(fragment.activity));
        fragment.cityInput.setTypeface(fragment.typeface);
        layout.addView(fragment.cityInput);
        RadioGroup units = new RadioGroup(fragment.activity);
        units.setOrientation(LinearLayout.HORIZONTAL);
        RadioButton celsius = new RadioButton(fragment.activity);
        celsius.setId(R.id.rb_celcius);
        celsius.setText(R.string.unit_metric);
        units.addView(celsius);
        RadioButton fahrenheit = new RadioButton(fragment.activity);
        fahrenheit.setId(R.id.rb_fahrenheit);
        fahrenheit.setText(R.string.unit_imperial);
        units.addView(fahrenheit);
        // celcius_far defaults to true, so with nothing saved Celsius starts checked. The listener
        // is attached only after this check, so the starting value does not fire
        // RadioChangeListener.
        units.check(MainActivity.getPrefs(fragment.activity).getBoolean("celcius_far", true) ? R.id.rb_celcius : R.id.rb_fahrenheit);
        units.setOnCheckedChangeListener(new RadioChangeListener(fragment, 5));
        layout.addView(units);
        LinearLayout buttons = new LinearLayout(fragment.activity);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        Button save = new Button(fragment.activity);
        save.setText(R.string.save_changes);
        save.setAllCaps(false);
        // Save is given the dialog and code 16, while refresh is given its own ImageView and code
        // 15.
        save.setOnClickListener(new ActionClickListener(fragment, dialog, 16, false));
        buttons.addView(save);
        ImageView refresh = new ImageView(fragment.activity);
        refresh.setImageResource(android.R.drawable.ic_popup_sync);
        refresh.setOnClickListener(new ActionClickListener(fragment, refresh, 15, false));
        // The refresh icon is a square with sides of 10% of the screen width. A 1080 px screen
        // gives 108 by 108 px.
        buttons.addView(refresh, new LinearLayout.LayoutParams(fragment.screenWidth * 10 / 100, fragment.screenWidth * 10 / 100));
        layout.addView(buttons);
        // The content is set only once the whole tree is built, and then the sheet is shown.
        dialog.setContentView(layout);
        dialog.show();
    }
}
