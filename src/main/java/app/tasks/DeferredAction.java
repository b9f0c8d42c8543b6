/*
 * run dispatches on kind. Kind 20 follows target, a WallpaperTask, to the WallpaperActivity it
 * holds and passes that activity's currentActivity to MainActivity.refreshTheme. Any other kind
 * does nothing.
 */
package app.tasks;

import adapters.WallpaperTask;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.activities.WallpaperActivity;

/**
 * Steps posted to run a little later. Kind 20 follows a wallpaper whose colours became the theme:
 * every screen reads the theme colours again.
 */
public final class DeferredAction implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 20:
                WallpaperActivity activity = ((WallpaperActivity) ((WallpaperTask) target).target).currentActivity;
                // The screen may be gone when this runs, so a null currentActivity is skipped.
                if (activity != null) {
                    MainActivity.refreshTheme(activity);
                }
                return;
        }
    }
}
