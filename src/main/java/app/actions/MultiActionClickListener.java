/*
 * Handles two kinds of clicks chosen by mode. Mode 0 saves the package of the assistant picked in
 * a radio group, then closes the dialog. Any other mode launches an app through AppLauncher and
 * closes the dialog held by a WallpaperAdapter. In that mode the field names don't match their
 * contents: list holds a string, activity a string, packageManager a UserHandle and dialog a
 * ShapeableImageView.
 */
package app.actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import adapters.WallpaperAdapter;

import appmania.launcher.orbitui.ui.MainActivity;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public final class MultiActionClickListener implements View.OnClickListener {

    public final int mode;
    public final Object source;
    public final Object list;
    public final Object activity;
    public final Object packageManager;
    public final KeyEvent.Callback dialog;

    public MultiActionClickListener(Object source, Object list, Object activity, Object packageManager, KeyEvent.Callback dialog, int mode) {
        this.mode = mode;
        this.source = source;
        this.list = list;
        this.activity = activity;
        this.packageManager = packageManager;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                int checkedRadioButtonId = ((RadioGroup) source).getCheckedRadioButtonId();
                // A value of -1 means nothing is checked; nothing is saved, but the dialog still
                // closes. The checked id is used as the list index, so button ids must run from 0
                // to size minus 1.
                if (checkedRadioButtonId != -1) {
                    ResolveInfo resolveInfo = (ResolveInfo) ((List) list).get(checkedRadioButtonId);
                    String packageName = resolveInfo.activityInfo.packageName;

                    Activity activity = (Activity) this.activity;
                    MainActivity.getPrefs(activity).edit().putString("assistant_pkg", packageName).apply();
                    // The toast shows the app's label loaded through the PackageManager.
                    Toast.makeText(activity, "Selected: " + resolveInfo.loadLabel((PackageManager) packageManager), Toast.LENGTH_SHORT).show();
                }
                ((Dialog) dialog).dismiss();
                break;
            }
            default: {
                WallpaperAdapter wallpaperAdapter = (WallpaperAdapter) source;
                AppCompatActivity hostActivity = (AppCompatActivity) wallpaperAdapter.extra;

                helpers.AppLauncher.launch(hostActivity, (String) list, (String) activity, (UserHandle) packageManager, (ShapeableImageView) this.dialog);

                ((Dialog) wallpaperAdapter.holder).dismiss();
                break;
            }
        }
    }
}
