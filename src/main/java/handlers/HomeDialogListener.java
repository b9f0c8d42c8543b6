/*
 * Defers MainActivity's loading work until its dialog is showing.
 */
package handlers;

import android.content.DialogInterface;
import android.os.Handler;

import appmania.launcher.orbitui.ui.MainActivity;

import dispatch.DispatchTask;

/**
 * Show listener of MainActivity's loading dialog: once the dialog is on screen, DispatchTask 12
 * does the work and closes the dialog again.
 */
public final class HomeDialogListener implements DialogInterface.OnShowListener {

    public final MainActivity activity;

    public HomeDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Posting instead of running in place lets onShow return first, so the dialog is drawn
        // before the work starts on the same thread.
        new Handler().post(new DispatchTask(this, 12));
    }
}
