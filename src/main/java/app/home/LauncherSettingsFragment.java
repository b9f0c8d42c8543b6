/*
 * Builds the launcher settings screen. It applies the app typeface to five text views and sets the
 * layout radio buttons and two seek bars from stored preferences. Each control then gets a
 * listener that writes the changes back. The stored values are applied before the listeners are
 * attached, so this setup does not write preferences or reload the home screen.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import app.actions.LauncherUtils;
import app.actions.RadioChangeListener;

public class LauncherSettingsFragment extends Fragment {
    public FragmentActivity host;
    public RadioButton honeycombButton;
    public SeekBar iconScaleBar;
    public RadioGroup layoutGroup;
    public SeekBar homeScaleBar;
    public Typeface previewTypeface;
    public RadioButton circleButton;
    public TextView captionView;
    public TextView sampleView;
    public TextView titleView;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The cast throws unless the fragment is attached to a FragmentActivity.
        host = (FragmentActivity) ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.settings_launcher, container, false);

        // This is read once per view creation, so a typeface change shows only after the view is
        // rebuilt.
        previewTypeface = LauncherUtils.getAppTypeface(host);
        titleView = root.findViewById(R.id.title);
        layoutGroup = root.findViewById(R.id.home_layout_group);
        honeycombButton = root.findViewById(R.id.honey_comb_layout);
        circleButton = root.findViewById(R.id.circle_layout);
        sampleView = root.findViewById(R.id.setting_sample_1);
        captionView = root.findViewById(R.id.setting_caption_1);
        iconScaleBar = root.findViewById(R.id.icon_scale);
        homeScaleBar = root.findViewById(R.id.home_area_scale);
        titleView.setTypeface(previewTypeface);
        sampleView.setTypeface(previewTypeface);
        honeycombButton.setTypeface(previewTypeface);
        circleButton.setTypeface(previewTypeface);
        captionView.setTypeface(previewTypeface);

        // Home Layout
        String homeLayout = MainActivity.getPrefs(host).getString("home_apps_layout", "circle");
        // The stored value is compared case-insensitively and defaults to "circle". A value
        // matching neither option leaves both buttons unchecked.
        if (homeLayout.equalsIgnoreCase("honey comb")) honeycombButton.setChecked(true);
        else if (homeLayout.equalsIgnoreCase("circle")) circleButton.setChecked(true);
        // The listener is attached after the initial check, so setting the saved choice does not
        // fire it.
        layoutGroup.setOnCheckedChangeListener(new RadioChangeListener(this, 2));

        // Icon Scale
        iconScaleBar.setMax(4);
        int iconSize = MainActivity.getPrefs(host).getInt("icon_scale_size", 2);
        iconScaleBar.setProgress(iconSize);
        // Index 0 makes SeekBarListener store "icon_scale_size".
        iconScaleBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));

        // Home Area Scale
        homeScaleBar.setMax(6);
        int homeSize = MainActivity.getPrefs(host).getInt("home_scale_size", 4);
        homeScaleBar.setProgress(homeSize);
        // Index 1 makes SeekBarListener store "home_scale_size" and rescale the home area.
        homeScaleBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));

        return root;
    }
}
