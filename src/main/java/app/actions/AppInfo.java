package app.actions;

import android.graphics.drawable.Drawable;
import android.os.UserHandle;

/**
 * Strings start empty rather than null, and the flags start false.
 */
public final class AppInfo {

    public Drawable icon;
    public String label = "";
    public String packageName = "";
    public String className = "";
    public boolean isSystemApp = false;
    public boolean isPinned = false;
    public UserHandle user;

    /**
     * Set once the drawer's list of apps has been loaded.
     */
    public static boolean appsLoaded = false;
}
