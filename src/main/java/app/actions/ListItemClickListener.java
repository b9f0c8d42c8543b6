/*
 * Handles three kinds of clicks chosen by mode. Modes 0 and 1 remove one entry from the
 * hidden-apps or locked-apps list, store the remaining list as a JSON string in default shared
 * preferences, and slide the row left off screen, running a task when the slide ends. Mode 2, set
 * only by the second constructor, closes a dialog and builds a name-entry dialog whose sizes all
 * come from a width value. Its Done button is handled by CategoryClickListener, which receives the
 * text field and the new dialog.
 */
package app.actions;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.orbit.popup.CategoryClickListener;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.HiddenAppsActivity;
import appmania.launcher.orbitui.ui.customs.LockedAppsActivity;

import dispatch.DispatchTask;

import java.util.ArrayList;

import org.json.JSONArray;

public final class ListItemClickListener implements View.OnClickListener {

    public final AppCompatActivity owner;
    /**
     * The list shown by the hosting activity; modes 0 and 1 remove from it in place.
     */
    public final ArrayList items;
    /**
     * Index of the row to remove in modes 0 and 1; in mode 2 it holds the width used for sizing.
     */
    public final int position;
    /**
     * A RelativeLayout row in modes 0 and 1 and a Dialog in mode 2; KeyEvent.Callback is a type
     * both implement.
     */
    public final KeyEvent.Callback view;
    public final int mode;

    /**
     * Meant for modes 0 and 1, since any other mode runs the default branch, which casts the row
     * to Dialog.
     */
    public ListItemClickListener(AppCompatActivity hostActivity, ArrayList items, int position, RelativeLayout row, int mode) {
        this.mode = mode;
        this.owner = hostActivity;
        this.items = items;
        this.position = position;
        this.view = row;
    }

    /**
     * This constructor always uses mode 2. Its width, kept in position, is used as the base for
     * every size in the name dialog.
     */
    public ListItemClickListener(Dialog dialog, AppCompatActivity activity, int width, ArrayList items) {
        this.mode = 2;
        this.view = dialog;
        this.owner = activity;
        this.position = width;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Removing first means the saved JSON already excludes the entry; position must be
                // within the list or remove throws.
                this.items.remove(this.position);
                HiddenAppsActivity hiddenAppsActivity = (HiddenAppsActivity) this.owner;
                SharedPreferences.Editor edit = null;
                SharedPreferences sharedPreferences = null;
                // Preferences are written only when thisActivity is non-null; otherwise only the
                // in-memory list changes, but the row still animates away.
                if (hiddenAppsActivity.thisActivity != null) {
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(hiddenAppsActivity.thisActivity);
                    edit = sharedPreferences.edit();
                }

                // Builds a JSON array from the list's elements, so ["a", "b"] is stored as the
                // string ["a","b"].
                JSONArray jSONArray = new JSONArray(this.items);
                if (sharedPreferences != null) {
                    edit.remove("hidden_apps_list");
                    edit.putString("hidden_apps_list", jSONArray.toString());
                    edit.apply();
                }
                ((RelativeLayout) this.view).animate().withEndAction(new DispatchTask(this, 9)).translationX(-hiddenAppsActivity.screenWidth).setDuration(500L);
                // Set as soon as the click happens, not when the animation ends.
                hiddenAppsActivity.hiddenAppsChanged = true;
                break;
            case 1:
                this.items.remove(this.position);
                LockedAppsActivity lockedAppsActivity = (LockedAppsActivity) this.owner;
                SharedPreferences.Editor lockedEditor = null;
                SharedPreferences lockedPrefs = null;
                if (lockedAppsActivity.thisActivity != null) {
                    lockedPrefs = PreferenceManager.getDefaultSharedPreferences(lockedAppsActivity.thisActivity);
                    lockedEditor = lockedPrefs.edit();
                }
                JSONArray lockedJson = new JSONArray(this.items);
                if (lockedPrefs != null) {
                    lockedEditor.remove("APP_LOCKER");
                    lockedEditor.putString("APP_LOCKER", lockedJson.toString());
                    lockedEditor.apply();
                }
                ((RelativeLayout) this.view).animate().withEndAction(new ActionTask(this, 12)).translationX(-lockedAppsActivity.screenWidth).setDuration(500L);
                break;
            default:
                Dialog dialog = (Dialog) this.view;
                // The calling dialog closes before the name dialog is built and shown.
                dialog.dismiss();
                final AppCompatActivity activity = this.owner;
                final Dialog nameDialog = new Dialog(activity);
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                nameDialog.setContentView(linearLayout);
                // Integer percentages of the width, truncated: a width of 1080 gives padding 54,
                // field width 648, corner radius 43 and inner padding 32.
                int padding = this.position * 5 / 100;
                linearLayout.setPadding(padding, padding, padding, padding);
                final EditText editText = new EditText(activity);
                int fieldWidth = this.position * 60 / 100;
                editText.setLayoutParams(new LinearLayout.LayoutParams(fieldWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(LauncherUtils.getSurfaceColor(activity));
                gradientDrawable.setCornerRadius(this.position * 4 / 100);
                editText.setBackground(gradientDrawable);
                int innerPadding = this.position * 3 / 100;
                editText.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
                editText.setHint(activity.getString(R.string.enter_a_name));
                TextView textView = new TextView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(fieldWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The Done label sits one padding below the field, with inner-padding margins on
                // its right and bottom.
                layoutParams.setMargins(0, padding, innerPadding, innerPadding);
                textView.setLayoutParams(layoutParams);
                textView.setText(activity.getString(R.string.done));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
                textView.setBackgroundColor(LauncherUtils.getSurfaceColor(activity));
                // The listener gets this object, the field and the new dialog, so it can read the
                // entered name and close the dialog.
                textView.setOnClickListener(new CategoryClickListener(this, editText, nameDialog));
                linearLayout.addView(editText);
                linearLayout.addView(textView);
                nameDialog.show();
                break;
        }

    }
}
