/*
 * Holds everything LauncherUtils.loadAppIcon needs for one app, so the load can be run later as a
 * Runnable.
 */
package app.home;

import android.os.UserHandle;

import com.google.android.material.imageview.ShapeableImageView;

import app.actions.LauncherUtils;
import androidx.fragment.app.FragmentActivity;

/**
 * Deferred icon load. It does nothing unless owner.isAdded() is true and the host activity is non-null,
 * so a late run finds no activity to use.
 */
public final class IconLoadRunnable implements Runnable {
    public final HomeGridFragment owner;
    public final String packageName;
    public final String className;
    public final String label;
    /**
     * This is the image view that loadAppIcon fills in for this app.
     */
    public final com.google.android.material.imageview.ShapeableImageView icon;
    public final UserHandle user;

    public IconLoadRunnable(HomeGridFragment owner, String packageName,
                            String className, String label,
                            ShapeableImageView icon, UserHandle user) {
        this.owner = owner;
        this.packageName = packageName;
        this.className = className;
        this.label = label;
        this.icon = icon;
        this.user = user;
    }

    @Override
    public final void run() {
        HomeGridFragment owner = this.owner;
        if (owner.isAdded()) {
            FragmentActivity host = owner.hostActivity;
            if (host != null) {
                // All six values are passed as they were captured at construction time, so a later
                // change to the owner does not change which app is loaded.
                LauncherUtils.loadAppIcon(host, packageName, className, label, icon, user);
            }
        }
    }
}
