/*
 * A click listener whose action is picked by a type code at construction, with target cast to
 * whatever that branch expects. A type paired with a target of another class throws
 * ClassCastException on the first click. The branches cancel a settings dialog, finish activities,
 * an action mode or a toolbar's expanded action view, and drive a calendar or date picker through
 * their own buttons. Others build a news category dialog, launch a contacts permission request or
 * open a pulse color picker. Type 4 and any unlisted value fall to the default branch, which sets
 * a picker's color from the clicked view's tag.
 */
package app.ui.misc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.HiddenAppsActivity;
import appmania.launcher.orbitui.ui.NewBillingPage;
import appmania.launcher.orbitui.ui.NewsActivity;
import appmania.launcher.orbitui.ui.activities.ThemeActivity;
import appmania.launcher.orbitui.ui.customs.LockedAppsActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.datepicker.MaterialDatePicker;

import app.actions.DelegatingCallbacks;
import app.actions.DialogDismissListener;
import app.actions.ItemClickListener;
import app.actions.LauncherUtils;

import app.home.ColorSelectedListener;
import app.home.PulseSettingsFragment;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Selects the switch branch in onClick and is fixed for the listener's life.
     */
    public final int type;

    /**
     * Must be an instance of the class the chosen branch casts it to.
     */
    public final Object target;

    public ClickHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SettingsDialog settingsDialog = (SettingsDialog) this.target;
                // Only a cancelable dialog that is showing reacts. The windowCloseOnTouchOutside
                // theme attribute is read on the first such click and cached, defaulting to true
                // when the theme does not set it.
                if (settingsDialog.cancelable && settingsDialog.isShowing()) {
                    if (!settingsDialog.closeOnTouchOutsideChecked) {
                        TypedArray obtainStyledAttributes = settingsDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        settingsDialog.closeOnTouchOutside = obtainStyledAttributes.getBoolean(0, true);
                        // The TypedArray is recycled right after the single read and is not used
                        // again.
                        obtainStyledAttributes.recycle();
                        // Later clicks reuse the cached closeOnTouchOutside without touching the
                        // theme again.
                        settingsDialog.closeOnTouchOutsideChecked = true;
                    }
                    if (settingsDialog.closeOnTouchOutside) {
                        settingsDialog.cancel();
                        return;
                    }
                    return;
                }
                return;

            case 1:
                PendingFlow flow = (PendingFlow) this.target;
                // Status 2 is written before finish() is called.
                flow.status = 2;
                flow.activity.finish();
                return;

            case 2:
                com.google.android.material.datepicker.MaterialCalendar calendar = (com.google.android.material.datepicker.MaterialCalendar) this.target;
                // Toggles the view between days and years. The calendar keeps its selector to
                // itself (setSelector is not public); its own toggle button does the same.
                calendar.requireView().findViewById(com.google.android.material.R.id.month_navigation_fragment_toggle).performClick();
                return;

            case 3:
                MaterialDatePicker picker = (MaterialDatePicker) this.target;
                // Confirms the selection. The picker keeps its positive-button listeners to itself;
                // its own confirm button hands them the selection and dismisses the picker.
                Button button = picker.requireView().findViewById(com.google.android.material.R.id.confirm_button);
                button.performClick();
                return;

            case 5:
                ((ActionMode) this.target).finish();
                return;

            case 6:
                ((Toolbar) this.target).collapseActionView();
                return;

            case 7:
                ((HiddenAppsActivity) this.target).finish();
                return;

            case 8:
                NewBillingPage newBillingPage = (NewBillingPage) this.target;
                // The fade to half alpha and the delayed task both use 300 ms, so the task is
                // queued to run about when the animation ends.
                newBillingPage.fadeView.animate().alpha(0.5f).setDuration(300L);
                // The no-argument Handler binds to the looper of the calling thread, which is the
                // UI thread when this runs as a click.
                new Handler().postDelayed(new dispatch.DispatchTask(this, 13), 300L);
                return;

            case 9:
                NewsActivity newsActivity = (NewsActivity) this.target;
                // The nine labels are indexed 0 to 8, and the loop below depends on that count. A
                // chip's index is its position in this array, not a category code.
                String[] categories = {"All News", "Global / US", "India", "Europe (UK, FR, DE)", "Americas (Spanish)", "Spain", "Technology", "Sports", "Entertainment"};
                Dialog dialog = new Dialog(newsActivity);
                dialog.setContentView(R.layout.fragment_ai_category_selector);
                // Without a window the transparent background, full-width layout and first flag
                // call are skipped, but the dialog is still built and shown.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LauncherUtils.applyDialogWindowFlags(dialog.getWindow());
                }

                View rootView = dialog.findViewById(R.id.root_container);
                TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.categories_container);
                View closeButton = dialog.findViewById(R.id.close_button);
                // Card background with radius argument 30, built from the activity context.
                rootView.setBackground(LauncherUtils.createCardBackground(newsActivity, 30, true));
                titleView.setTypeface(LauncherUtils.getAppTypeface(newsActivity));

                // Type 2 of DialogDismissListener is wired to the close button.
                closeButton.setOnClickListener(new DialogDismissListener(dialog, 2));
                LayoutInflater inflater = newsActivity.getLayoutInflater();
                for (int index = 0; index < 9; index++) {
                    // Inflating with attachToRoot false gives the chip layout params from the
                    // container, and addView then attaches it once. Attaching here as well would
                    // add it twice.
                    View itemView = inflater.inflate(R.layout.item_category_chip, linearLayout, false);
                    TextView chipLabel = (TextView) itemView.findViewById(R.id.category_name);
                    chipLabel.setText(categories[index]);
                    chipLabel.setTypeface(LauncherUtils.getAppTypeface(newsActivity));
                    // The listener gets the activity, the chip's array index and the dialog, so a
                    // tap can report the category and close the dialog.
                    chipLabel.setOnClickListener(new ItemClickListener(newsActivity, index, dialog, 0));
                    linearLayout.addView(itemView);
                }
                // The window flags are applied again after the chips are added, just before
                // show().
                LauncherUtils.applyDialogWindowFlags(dialog.getWindow());
                dialog.show();
                return;

            case 10:
                // The press animation starts on the tapped view before the activity finishes.
                LauncherUtils.pressAnimation(view);
                ((ThemeActivity) this.target).finish();
                return;

            case 11:
                ((LockedAppsActivity) this.target).finish();
                return;

            case 12:
                ((ActivityResultLauncher<String>) this.target).launch("android.permission.READ_CONTACTS");
                return;

            case 13:
                ((ActivityResultLauncher<String>) this.target).launch("android.permission.READ_CONTACTS");
                return;

            case 14:
                PulseSettingsFragment pulseSettingsFragment = (PulseSettingsFragment) this.target;
                // The dialog opens on the currently saved pulse color.
                int pulseColor = LauncherUtils.getPulseColor(pulseSettingsFragment.hostActivity);
                ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(pulseSettingsFragment.hostActivity);
                String title = pulseSettingsFragment.getString(R.string.pulse_color);
                builder.setTitle(title);
                builder.initialColor(pulseColor);
                builder.wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE);
                builder.density(12);
                ColorSelectedListener colorListener = new ColorSelectedListener();
                builder.setOnColorSelectedListener(colorListener);
                String saveText = pulseSettingsFragment.getString(R.string.save_changes);
                DelegatingCallbacks delegatingCallbacks = new DelegatingCallbacks(pulseSettingsFragment);
                // Saving goes through DelegatingCallbacks built on the fragment. The negative
                // button gets no listener of its own.
                builder.setPositiveButton(saveText, delegatingCallbacks);
                String cancelText = pulseSettingsFragment.getString(R.string.not_now);
                builder.setNegativeButton(cancelText, (DialogInterface.OnClickListener) null);
                builder.build().show();
                return;

            default:
                // A null view, a missing tag or a tag that is not an Integer leaves the picker
                // unchanged. An Integer tag is passed as the selected color without conversion.
                if (view != null) {
                    Object tag = view.getTag();
                    if (tag == null || !(tag instanceof Integer)) {
                        return;
                    }
                    int intValue = (Integer) tag;
                    ((ColorPickerView) this.target).setSelectedColor(intValue);
                    return;
                }
                return;
        }
    }
}
