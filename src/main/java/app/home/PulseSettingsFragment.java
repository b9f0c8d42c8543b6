package app.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;

import app.actions.LauncherUtils;
import app.actions.SwitchChangeListener;
import app.ui.misc.ClickHandler;

import androidx.appcompat.app.AppCompatActivity;

public class PulseSettingsFragment extends Fragment {
    public ImageView cardBackground;
    public LinearLayout drawerContainer;
    public TextView countLabel;
    public SeekBar countSeekBar;
    public TextView durationLabel;
    public SeekBar durationSeekBar;
    public AppCompatActivity hostActivity;
    public Switch pulseSwitch;
    public TextView hintLabel;
    public TextView sizeLabel;
    public SeekBar sizeSeekBar;
    public Typeface typeface;


    /**
     * Needs screenWidth from onAttach and cardBackground from onCreateView(). On a 1080 px screen
     * the border is 5 px and the corners 21 px.
     */
    public final void applyCardStyle() {
        int lineWidth = screenWidth / 200;
        int cornerRadius = screenWidth * 2 / 100;
        String lineColor = "#90fbfbfb";
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(LauncherUtils.getPulseColor(hostActivity));
        gradientDrawable.setStroke(lineWidth, Color.parseColor(lineColor));
        cardBackground.setBackground(gradientDrawable);
    }


    public int screenWidth;
    public int screenHeight;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.hostActivity = (AppCompatActivity)context;
        Resources resources = context.getResources();
        this.screenWidth = resources.getDisplayMetrics().widthPixels;
        Resources resources2 = context.getResources();
        this.screenHeight = resources2.getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_pulse_settings, container, false);
        typeface = LauncherUtils.getAppTypeface(hostActivity);
        pulseSwitch = view.findViewById(R.id.pulse_switch_button);
        drawerContainer = view.findViewById(R.id.drawer_container);
        sizeLabel = view.findViewById(R.id.size_label);
        durationLabel = view.findViewById(R.id.duration_label);
        countLabel = view.findViewById(R.id.count_label);
        hintLabel = view.findViewById(R.id.hint_label);
        sizeSeekBar = view.findViewById(R.id.size_seek_bar);
        durationSeekBar = view.findViewById(R.id.duration_seek_bar);
        countSeekBar = view.findViewById(R.id.count_seek_bar);
        cardBackground = view.findViewById(R.id.card_background);
        pulseSwitch.setTypeface(typeface);
        sizeLabel.setTypeface(typeface);
        durationLabel.setTypeface(typeface);
        countLabel.setTypeface(typeface);
        hintLabel.setTypeface(typeface);
        // Pulse counts as on when no value has been stored.
        if (MainActivity.getPrefs(hostActivity).getBoolean("pulse_on_off", true)) {
            pulseSwitch.setChecked(true);
            drawerContainer.setVisibility(View.VISIBLE);
        } else {
            drawerContainer.setVisibility(View.GONE);
            pulseSwitch.setChecked(false);
        }

        // Attached after the initial state is set, so setting it does not trigger the listener.
        pulseSwitch.setOnCheckedChangeListener(new SwitchChangeListener(this, 3));
        // Size is kept as a step index from 0 to 2, not as a scale.
        sizeSeekBar.setMax(2);
        // Ranges are set before setProgress because, under the default maximum of 100, a stored
        // 5000 ms would be clamped. Durations run from 2000 to 10000 ms.
        durationSeekBar.setMax(10000);
        durationSeekBar.setMin(2000);
        countSeekBar.setMax(10);
        countSeekBar.setMin(1);
        float pulseScale = LauncherUtils.getPulseScale(hostActivity);
        // Scales 1.5, 2.0 and 2.5 map to steps 0, 1 and 2. They are exact in binary, so == is
        // reliable, and any other scale shows as step 0.
        int i = 0;
        if (pulseScale != 1.5f) {
            if (pulseScale == 2.0f) {
                i = 1;
            } else if (pulseScale == 2.5f) {
                i = 2;
            }
        }
        sizeSeekBar.setProgress(i);
        // Defaults are 5000 ms and 3 pulses when nothing is stored.
        durationSeekBar.setProgress(MainActivity.getPrefs(hostActivity).getInt("pulse_duration", 5000));
        countSeekBar.setProgress(MainActivity.getPrefs(hostActivity).getInt("pulse_count", 3));
        // Listeners are attached after the initial progress is set, so loading the stored values
        // reaches none of them.
        sizeSeekBar.setOnSeekBarChangeListener(new PulseSeekBarListener(this, 0));
        durationSeekBar.setOnSeekBarChangeListener(new PulseSeekBarListener(this, 1));
        countSeekBar.setOnSeekBarChangeListener(new PulseSeekBarListener(this, 2));
        applyCardStyle();
        // 25% of width by 5% of height. All four margins use width: 5% on the start side and 2%
        // elsewhere.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((25 * screenWidth) / 100, (5 * screenHeight) / 100);
        layoutParams.setMargins((5 * screenWidth) / 100,(2 * screenWidth) / 100,(2 * screenWidth) / 100,(2 * screenWidth) / 100);
        cardBackground.setLayoutParams(layoutParams);
        cardBackground.setOnClickListener(new ClickHandler(this, 14));
        return view;
    }

}
