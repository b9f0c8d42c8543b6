/*
 * Handles the folder dialogs, with the constructor used deciding the mode. Mode 0 reads the chosen
 * item of the option list: 0 opens a name dialog and 1 clears the slot. The name dialog's OK
 * button is a mode 1 instance that holds the EditText and writes the new name into
 * "home_apps_list" at the same position. Each change is saved through ListPreferences, and then
 * owner.populateHome() rebuilds the grid.
 */
package app.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;

import app.actions.LauncherUtils;
import prefs.ListPreferences;

public final class FolderDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final HomeGridFragment owner;
    public final int position;
    public final Object data;

    public FolderDialogClickListener(HomeGridFragment owner, int pos, String label) {
        this.mode = 0;
        this.owner = owner;
        this.position = pos;
        this.data = label;
    }

    public FolderDialogClickListener(HomeGridFragment owner, EditText input, int pos) {
        this.mode = 1;
        this.owner = owner;
        this.data = input;
        this.position = pos;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                HomeGridFragment owner = this.owner;
                int pos = this.position;
                String currName = (String) this.data;

                // which follows the item order {"Rename", "Delete"} from FolderLongClickListener.
                // AppsOrderClickListener also calls this with 0 directly. Any other value does
                // nothing.
                if (which == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner.hostActivity, android.R.style.Theme_DeviceDefault_Dialog_Alert);
                    // An empty slot's tap (AppsOrderClickListener mode 2) comes with no name.
                    builder.setTitle(currName.isEmpty() ? "New Folder" : "Rename Folder");
                    EditText editView = new EditText(owner.hostActivity);
                    editView.setText(currName);
                    // The cursor goes to the end of the current name, so typing adds to it.
                    editView.setSelection(currName.length());
                    builder.setView(editView);
                    builder.setPositiveButton(
                            "OK",
                            new FolderDialogClickListener(owner, editView, pos)
                    );
                    builder.setNegativeButton("Cancel", new CancelClickListener());
                    builder.show();
                } else if (which == 1) {
                    ListPreferences listPrefs = new ListPreferences(owner.hostActivity, 18);
                    ArrayList appList = listPrefs.getList("home_apps_list");
                    // Delete replaces the whole entry, including its apps, with EMPTY_SLOT.
                    appList.set(pos, LauncherUtils.EMPTY_SLOT);
                    listPrefs.putList("home_apps_list", appList);
                    owner.populateHome();
                }

                return;
            }
            default: {
                HomeGridFragment folderFrag = this.owner;
                EditText input = (EditText) this.data;
                String inputText = input.getText().toString();

                // A blank name is ignored, so pressing OK with an empty field leaves the entry as
                // it was.
                if (!inputText.isEmpty()) {
                    ListPreferences listPrefs = new ListPreferences(folderFrag.hostActivity, 18);
                    ArrayList appList = listPrefs.getList("home_apps_list");
                    int pos = this.position;
                    // Entries read as "tag//label//contents". Renaming "FOLDER//Work//a,,b" to
                    // "Games" gives FOLDER_TAG + "//Games//a,,b". Any other entry (an empty slot, or
                    // an app that is gone) becomes a folder with no apps; an entry with no label
                    // that is not an empty slot is left unchanged.
                    String[] targetEntry = ((String) appList.get(pos)).split("//", 3);

                    if (targetEntry.length >= 2 || LauncherUtils.EMPTY_TAG.equals(targetEntry[0])) {
                        String extraData = targetEntry.length > 2 && LauncherUtils.FOLDER_TAG.equals(targetEntry[0]) ? targetEntry[2] : "";
                        appList.set(pos, LauncherUtils.FOLDER_TAG + "//" + inputText + "//" + extraData);
                        listPrefs.putList("home_apps_list", appList);
                        folderFrag.populateHome();
                    }
                }
            }
        }
    }
}
