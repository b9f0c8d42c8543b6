/*
 * Handles a tap on one choice of a SettingsDialog for a shortcut slot. It dismisses the dialog and
 * starts either the app picker (mode 0) or the icon picker (other modes) for a result, with a
 * request code that carries the slot.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import app.ui.misc.SettingsDialog;
import appmania.launcher.orbitui.ui.homefrags.AppPickerActivity;
import appmania.launcher.orbitui.ui.homefrags.IconPickerActivity;

public final class PickerChoiceClickListener implements View.OnClickListener {
    public final int mode;
    public final ShortcutBarFragment owner;
    public final SettingsDialog dialog;
    public final int choice;

    public PickerChoiceClickListener(ShortcutBarFragment owner, SettingsDialog dialog, int choice, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
        this.choice = choice;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: // pick an app
                ShortcutBarFragment owner = this.owner;

                dialog.dismiss();
                Intent intent = new Intent(owner.hostActivity, AppPickerActivity.class);
                int choice = this.choice;
                // Slots 1 to 3 map to 101 to 103, and any other value, such as 4, maps to 104;
                // icon picks use 111 to 114 the same way.
                owner.startActivityForResult(intent, choice == 1 ? 101 : choice == 2 ? 102 : choice == 3 ? 103 : 104);
                break;
            default: // pick an icon
                owner = this.owner;

                dialog.dismiss();
                Intent iconIntent = new Intent(owner.hostActivity, IconPickerActivity.class);
                choice = this.choice;
                owner.startActivityForResult(iconIntent, choice == 1 ? 111 : choice == 2 ? 112 : choice == 3 ? 113 : 114);
                break;
        }
    }
}
