package app.actions;

import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

public final class DismissNavBarResetListener implements DialogInterface.OnDismissListener {

    public final AppCompatActivity activity;

    public DismissNavBarResetListener(AppCompatActivity hostActivity) {
        this.activity = hostActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Does nothing when there is no window or the activity is finishing or destroyed.
        // Otherwise it makes the navigation bar fully transparent.
        if (activity.getWindow() == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }
}
