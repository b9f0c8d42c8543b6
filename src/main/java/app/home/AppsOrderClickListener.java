/*
 * Handles clicks on home grid slots and on folder dialogs, with the mode choosing the action. Mode
 * 0 runs a RetryTask after a short delay, and mode 2 opens the new-folder name dialog for an empty
 * slot. Any other mode saves a chosen set of apps into the folder at this position. It then
 * dismisses both dialogs, reads the stored list back to get the folder's name, and reopens the
 * folder dialog with that name and the joined apps.
 */
package app.home;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.actions.LauncherUtils;
import app.tasks.RetryTask;
import androidx.fragment.app.FragmentActivity;
import prefs.ListPreferences;

/**
 * The mode decides how the Object fields are cast. With mode 0, target is a RelativeLayout and the
 * two dialog fields are Strings for RetryTask. Mode 2, an empty slot's tap, uses only the
 * position. Otherwise target is a list of Strings and both fields are Dialogs.
 */
public final class AppsOrderClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeGridFragment owner;
    public final Object target;
    public final int position;
    public final Object firstDialog;
    public final Object secondDialog;

    public AppsOrderClickListener(HomeGridFragment owner, Object target, int position,
                                  Object firstDialog, Object secondDialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.position = position;
        this.firstDialog = firstDialog;
        this.secondDialog = secondDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The Handler is created on the calling thread, which is the UI thread for a
                // click, and the task runs there 100 ms later.
                new Handler().postDelayed(new RetryTask(this.owner, (RelativeLayout) this.target,
                                this.position,(String) this.firstDialog, (String) this.secondDialog),
                        100L);
                return;
            case 2:
                // Asks for a name and makes a new folder in the slot.
                new FolderDialogClickListener(this.owner, this.position, "").onClick(null, 0);
                return;
            default:
                HomeGridFragment owner = this.owner;
                StringBuilder folderApps = new StringBuilder();
                ArrayList folderList = (ArrayList) this.target;
                int index;
                // The apps are joined with ",," and no trailing separator: ["a", "b", "c"] gives
                // "a,,b,,c", and an empty list gives "".
                for (index = 0; index < folderList.size(); index++) {
                    folderApps.append((String) folderList.get(index));
                    if (index < folderList.size() - 1) {
                        folderApps.append(",,");
                    }
                }
                String folderString = folderApps.toString();
                FragmentActivity host = owner.hostActivity;
                ListPreferences listPreferences = new ListPreferences(host, 18);
                ArrayList appList = listPreferences.getList("home_apps_list");
                int pos = this.position;
                String[] entry = ((String) appList.get(pos)).split("//");
                // An entry with fewer than two parts has no label, so it is left unchanged and the
                // home grid is not rebuilt. The dialogs are still dismissed.
                if (entry.length >= 2) {
                    String label = entry[1];
                    // Only the label is kept, and the old contents are replaced: "FOLDER//Work//x"
                    // with apps a and b becomes FOLDER_TAG + "//Work//a,,b".
                    appList.set(pos, LauncherUtils.FOLDER_TAG + "//" + label + "//" + folderString);
                    listPreferences.putList("home_apps_list", appList);
                    owner.populateHome();
                }
                ((Dialog) this.firstDialog).dismiss();
                ((Dialog) this.secondDialog).dismiss();
                FragmentActivity currActivity = owner.hostActivity;
                SharedPreferences prefs = currActivity != null ? PreferenceManager.getDefaultSharedPreferences(currActivity) : null;
                if (prefs != null) {
                    prefs.edit();
                }
                ArrayList parsedList;
                if (prefs != null) {
                    ArrayList tempList = new ArrayList();
                    // The sentinel string marks a missing key. It contains no regex
                    // metacharacters, so matches() here behaves like equals().
                    String json = prefs.getString("home_apps_list", "NOPREFSAVED");
                    if (json.matches("NOPREFSAVED")) {
                        parsedList = new ArrayList();
                    } else {
                        try {
                            JSONArray arr = new JSONArray(json);
                            for (int k = 0; k < arr.length(); k++) {
                                tempList.add(arr.getString(k));
                            }
                            parsedList = tempList;
                        } catch (JSONException e) {
                            parsedList = new ArrayList();
                        }
                    }
                } else {
                    parsedList = new ArrayList();
                }
                // The default name is used when the entry has no second part.
                String folderName = "Folder";
                String[] nameParts = ((String) parsedList.get(pos)).split("//");
                if (nameParts.length > 1) {
                    folderName = nameParts[1];
                }
                owner.showFolderDialog(folderName, pos, folderApps.toString());
                return;
        }
    }
}
