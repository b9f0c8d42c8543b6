/*
 * Wraps the launcher's refresh broadcasts, the restart, the accessibility request and two task
 * helpers as static calls that need only a Context. Every refresh goes through send, which posts
 * an in-process broadcast through LocalBroadcastManager. Only receivers registered with that same
 * manager hear it, and they run later on the main thread, not inside the call. The action strings
 * are the contract with those receivers, so renaming one here without changing the receiver's
 * filter silently stops that refresh.
 */
package helpers;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import appmania.launcher.orbitui.ui.MainActivity;

/**
 * The app's refresh calls: each sends the local broadcast that makes one part of the launcher
 * read its settings again after they changed. restartLauncher restarts the launcher,
 * requestAccessibilityAction asks the app's accessibility service for a system action.
 * whenAllComplete and forException are Play services' Tasks.whenAllComplete and
 * Tasks.forException.
 */
public final class LauncherRefresh {

    /**
     * Each broadcast is one Intent carrying only an action and no extras; sendBroadcast returns at
     * once and delivery happens asynchronously.
     */
    private static void send(Context context, String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    /** Home icons and tints (HomeGridFragment, HomePageFragment). */
    public static void reloadHomeIcons(Context context) {
        send(context, "load_home_icons");
    }

    /** Drawer font, app list and category bar. */
    public static void reloadDrawer(Context context) {
        send(context, "redo_pinfo");
    }

    /** Drawer app list. */
    public static void rearrangeAppList(Context context) {
        send(context, "rearrange_list");
    }

    /** Search screen: typeface, box colour and the app suggestions. */
    public static void updateSearch(Context context) {
        send(context, "search_apps_update");
    }

    /** Drawer category bar. */
    public static void reloadCategories(Context context) {
        send(context, "reload_cat");
    }

    /** Contacts in search. */
    public static void reloadContacts(Context context) {
        send(context, "contacts_broadcast");
    }

    /** Everything that draws in the theme colours, after the colours changed. */
    public static void reloadThemeColours(Context context) {
        // These are four separate broadcasts sent in this order, and each receiver reloads on its
        // own, so none of them waits for another to finish.
        reloadHomeIcons(context);
        updateSearch(context);
        send(context, "load_top_bottom");
        send(context, "all_apps_load");
    }

    /** Restarts the launcher on a new task. */
    public static void restartLauncher(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets a non-activity context start the activity, and together with CLEAR_TASK it
        // finishes the existing task's activities so MainActivity starts fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Asks the accessibility service for "power", "notification" or "lock". */
    public static void requestAccessibilityAction(Context context, String action) {
        // The requested action travels as the "action" string extra, and the receiver of
        // "accessibility_action" reads it from there.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("accessibility_action").putExtra("action", action));
    }

    /** A task that completes once every given task has completed (Tasks.whenAllComplete). */
    public static tasks.PendingResult whenAllComplete(tasks.PendingResult... pending) {
        return tasks.PendingResult.whenAllComplete(pending);
    }

    /** A task that failed with the exception (Tasks.forException). */
    public static com.google.android.gms.tasks.Task forException(Exception exception) {
        return com.google.android.gms.tasks.Tasks.forException(exception);
    }
}
