package app.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import tasks.BackgroundTask;

/**
 * Resolves an app icon for a package, component and user, then hands it to the ImageView through
 * BackgroundTask code 10. Icons for the current user are made circular. A resolved icon is cached
 * under cacheKey, while the system default icon used on failure is not cached.
 */
public final class IconLoader implements Runnable {
    public final Activity activity;
    public final String packageName;
    public final String componentName;
    public final String title;
    public final boolean currentUser;
    public final UserHandle userHandle;
    public final String cacheKey;
    public final ImageView iconView;

    public IconLoader(Activity activity, String packageName, String componentName, String title, boolean currentUser, UserHandle userHandle, String cacheKey, ImageView iconView) {
        this.activity = activity;
        this.packageName = packageName;
        this.componentName = componentName;
        this.title = title;
        this.currentUser = currentUser;
        this.userHandle = userHandle;
        this.cacheKey = cacheKey;
        this.iconView = iconView;
    }

    @Override
    public final void run() {
        Drawable icon = null;

        // For the current user, the process's own handle is used and userHandle is ignored.
        if (currentUser) {
            icon = LauncherUtils.resolveAppIcon(activity, packageName, componentName, title, android.os.Process.myUserHandle());
        } else {
            icon = LauncherUtils.resolveAppIcon(activity, packageName, componentName, title, userHandle);
        }

        // Only current-user icons are made circular; other users' icons keep their resolved shape.
        if (currentUser && icon != null) {
            icon = LauncherUtils.createCircleIcon(activity, icon);
        }

        // Only resolved icons are cached, so a failed lookup is tried again on the next load.
        if (icon == null) {
            icon = ContextCompat.getDrawable(activity, android.R.drawable.sym_def_app_icon);
        } else {
            LauncherUtils.ICON_CACHE.put(cacheKey, icon);
        }

        // Posting through the view queues the update on the view's main thread, so run() can be
        // called from a worker thread.
        iconView.post(new BackgroundTask(iconView, 10, icon));
    }
}
