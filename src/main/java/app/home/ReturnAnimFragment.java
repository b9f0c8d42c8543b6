/*
 * Shows six return-animation options, checks the one matching the int saved under
 * which_return_anim, then hands selection changes to a RadioChangeListener built with this
 * fragment and mode 4. onAttach must run before onCreateView, which reads the activity cached
 * there for the typeface and preferences.
 */
package app.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.actions.LauncherUtils;
import app.actions.RadioChangeListener;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import androidx.fragment.app.FragmentActivity;

public class ReturnAnimFragment extends androidx.fragment.app.Fragment {
    public FragmentActivity activity;

    public Typeface typeface;

    public RadioGroup optionGroup;
    /**
     * optionZero through optionFive correspond to saved values 0 to 5 in the check chain below.
     */
    public RadioButton optionZero, optionOne, optionTwo, optionThree, optionFour, optionFive;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = layoutInflater.inflate(R.layout.fragment_return_anim, container, false);

        // One typeface is shared by the title and all six options.
        typeface = LauncherUtils.getAppTypeface(activity);

        optionGroup = view.findViewById(R.id.optionGroup);
        optionOne = view.findViewById(R.id.option_one);
        optionTwo = view.findViewById(R.id.option_two);
        optionThree = view.findViewById(R.id.option_three);
        optionFour = view.findViewById(R.id.option_four);
        optionFive = view.findViewById(R.id.option_five);
        optionZero = view.findViewById(R.id.option_zero);

        TextView txtTitle = view.findViewById(R.id.txtTitle);

        // Set typeface for the title and the options
        txtTitle.setTypeface(typeface);
        optionOne.setTypeface(typeface);
        optionTwo.setTypeface(typeface);
        optionThree.setTypeface(typeface);
        optionFour.setTypeface(typeface);
        optionFive.setTypeface(typeface);

        optionZero.setTypeface(typeface);

        // Retrieve the saved return animation value
        int value = MainActivity.getPrefs(activity).getInt("which_return_anim", 1);

        // Set the radio button based on the saved return animation value
        if (value == 0) {
            optionZero.setChecked(true);
        } else if (value == 1) {
            optionOne.setChecked(true);
        } else if (value == 2) {
            optionTwo.setChecked(true);
        } else if (value == 3) {
            optionThree.setChecked(true);
        } else if (value == 4) {
            optionFour.setChecked(true);
        } else if (value == 5) {
            optionFive.setChecked(true);
        }

        // The listener is attached after the initial check, so restoring the saved value does not
        // trigger it.
        optionGroup.setOnCheckedChangeListener(new RadioChangeListener(this, 4));

        return view;
    }
}
