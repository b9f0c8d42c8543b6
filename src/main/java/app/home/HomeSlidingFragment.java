/*
 * Lists the page transition names as radio buttons and checks the one saved in preferences under
 * "homesliding". onAttach must run first, since onCreateView reads the activity and screen width
 * it caches. The buttons go into a RadioGroup added to the inflated radioContainer, and selection
 * changes go to a RadioChangeListener built with this fragment and mode 3.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.actions.LauncherUtils;
import app.actions.RadioChangeListener;
import appmania.launcher.orbitui.R;
import androidx.fragment.app.FragmentActivity;

public class HomeSlidingFragment extends androidx.fragment.app.Fragment {
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public String selectedTransformer = "";
    public Typeface typeface;

    public LinearLayout container;

    public FragmentActivity activity;

    public int screenWidth;

    /**
     * Each entry's index is also its radio button id, so reordering entries changes which id maps
     * to which name.
     */
    public final String[] transformerNames = {
            "DefaultTransformer",
            "AccordionTransformer",
            "BackgroundToForegroundTransformer",
            "CubeOutTransformer",
            "ForegroundToBackgroundTransformer",
            "RotateDownTransformer",
            "RotateUpTransformer",
            "ScaleInOutTransformer",
            "TabletTransformer",
            "ZoomOutSlideTransformer",
            "ZoomOutTransformer"
    };

    /**
     * Casts the context to FragmentActivity, so this fragment can only be hosted by one. It also
     * caches the screen width that sizes the button padding below.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        screenWidth = metrics.widthPixels; // Width of the screen in pixels
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_home_sliding, parent, false);

        prefs = activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // With no saved value the preference falls back to ZoomOutTransformer, the last entry.
        selectedTransformer = prefs.getString("homesliding", "ZoomOutTransformer");

        typeface = LauncherUtils.getAppTypeface(activity);

        container = rootView.findViewById(R.id.radioContainer);

        TextView textView = rootView.findViewById(R.id.textView);

        textView.setTypeface(typeface);

        RadioGroup radioGroup = new RadioGroup(activity);
        container.addView(radioGroup);

        for (int i = 0; i < transformerNames.length; i++) {
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setText(transformerNames[i]);

            radioGroup.addView(radioButton);
            // Ids equal the array index, 0 to 10, so a checked id identifies one entry of
            // transformerNames.
            radioButton.setId(i); // Ensure unique IDs for each button

            // Padding is 3% of the screen width on each side in integer pixels; for a 1080 px wide
            // screen, 3 * 1080 / 100 = 32.
            radioButton.setPadding(3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100); // Adjust padding
            radioButton.setTypeface(typeface);
            radioButton.setTextColor(Color.WHITE);
            radioButton.setTextSize(15);
            radioButton.setTypeface(typeface);

            // Set the initial checked state based on the saved preference
            if (transformerNames[i].equalsIgnoreCase(selectedTransformer)) {
                radioButton.setChecked(true);
            }

            // set default value
            if (selectedTransformer.equalsIgnoreCase("") && transformerNames[i].equalsIgnoreCase("DefaultTransformer")) {
                radioButton.setChecked(true);
            }

            // Set a listener for handling selection change
            radioGroup.setOnCheckedChangeListener(new RadioChangeListener(this, 3));
        }

        return rootView;
    }
}
