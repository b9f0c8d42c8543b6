/*
 * One click listener whose kind selects the action: confirm buttons gated by a checkbox,
 * dismissing the live intro, muting the mic, or jumping through a list by letter. The three Object
 * slots hold different objects for each kind, and onClick casts them back, so the slot order must
 * match the kind. Kinds 0 to 2 act only when their checkbox is ticked and otherwise shake it for
 * 700 ms.
 */
package app.actions;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.home.WidgetItem;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.SettingsPage;
import appmania.launcher.orbitui.ui.activities.VoiceAssistant;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import helpers.ViewHelpers;

import java.util.ArrayList;

import tasks.BackgroundTask;

public final class ClickActionListener implements View.OnClickListener {
    public final Object primary, secondary,tertiary;
    public final int kind;

    /**
     * Always kind 3: preferences, the intro animator, and the dialog to close.
     */
    public ClickActionListener(final SharedPreferences primary, final ValueAnimator tertiary, final Dialog secondary){
        this.kind=3;
        this.primary = primary;
        this.tertiary = tertiary;
        this.secondary = secondary;
    }

    /**
     * For the checkbox-gated kinds 0 to 2: the host activity, the checkbox and the dialog it
     * confirms.
     */
    public ClickActionListener(final FragmentActivity tertiary, final CheckBox primary, final Dialog secondary, final int kind){
        this.kind=kind;
        this.tertiary = tertiary;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Generic form used for kind 4 and the letter jump, where the slots hold the assistant or list
     * objects.
     */
    public ClickActionListener(final Object primary, final Object secondary,final Object tertiary, final int kind){
        this.kind=kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                MainActivity activity = (MainActivity)this.tertiary;
                CheckBox checkBox = (CheckBox)this.primary;
                if (checkBox.isChecked()) {
                    Dialog dialog = (Dialog)this.secondary;
                    // Plays the press effect on the view, then runs BackgroundTask code 11 with
                    // the dialog after 250 ms.
                    ViewHelpers.press(view).postDelayed(new BackgroundTask(activity, 11, dialog), 250L);
                } else {
                    YoYo.with(Techniques.Shake).duration(700L).playOn(checkBox);
                }
                break;
            case 2:
                SettingsPage page = (SettingsPage)this.tertiary;
                CheckBox defaultHome = (CheckBox)this.primary;
                if (defaultHome.isChecked()) {
                    Dialog defaultDialog = (Dialog)this.secondary;
                    // Same flow as kind 1, but for the settings page with BackgroundTask code 14.
                    ViewHelpers.press(view).postDelayed(new BackgroundTask(page, 14, defaultDialog), 250L);
                } else {
                    YoYo.with(Techniques.Shake).duration(700L).playOn(defaultHome);
                }
                break;
            // Records that the live intro was seen, stops its animator, and closes the dialog.
            case 3:
                ((SharedPreferences)this.primary).edit().putBoolean("seen_live_intro", true).apply();
                ((ValueAnimator)this.tertiary).cancel();
                ((Dialog)this.secondary).dismiss();
                break;
            case 4:
                VoiceAssistant assistant = (VoiceAssistant)this.primary;
                // Flips the mute state, swaps the mic icon to match, and saves the new state under
                // "is_muted".
                assistant.muted = !assistant.muted;
                int micIcon = assistant.muted ? R.drawable.ic_mic_off : R.drawable.ic_mic;
                ((ImageView)this.secondary).setImageResource(micIcon);
                ((SharedPreferences)this.tertiary).edit().putBoolean("is_muted", assistant.muted).apply();
                break;
            case 0:
                CheckBox accessibilityBox = (CheckBox)this.primary;
                if (accessibilityBox.isChecked()) {
                    ((Dialog)this.secondary).dismiss();
                    Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    // NEW_TASK opens accessibility settings in its own task, and NO_HISTORY keeps
                    // it off the back stack once the user leaves it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                    ((FragmentActivity)this.tertiary).startActivity(intent);
                } else {
                    YoYo.with(Techniques.Shake).duration(700L).playOn(accessibilityBox);
                }
                return;
            default:
                // scrolls the list to the first item whose label starts with the clicked letter
                ArrayList<?> apps = (ArrayList<?>)this.primary;
                for(int j = 0; j <  apps.size(); ++j) {
                    // Only the label is upper-cased, so secondary must already be upper case: "C"
                    // matches "camera" as "CAMERA", but "c" matches nothing.
                    if (((WidgetItem) apps.get(j)).label.toUpperCase().startsWith(( String)this.secondary)) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager)((RecyclerView) this.tertiary).getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(j, 0);
                        // Stops at the first match; with no match the list does not scroll.
                        break;
                    }
                }
        }
    }
}
