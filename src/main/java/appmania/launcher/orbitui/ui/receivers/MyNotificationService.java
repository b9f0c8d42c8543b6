/*
 * Does not track single notifications: every connect, post or removal rebuilds the whole package
 * set from getActiveNotifications, so it cannot drift from what the system shows. The set is
 * static and synchronized because other launcher code reads it while this service writes it.
 * Several notifications from one package collapse into a single entry. Each rebuild ends by asking
 * LauncherRefresh to redraw the home icons.
 */
package appmania.launcher.orbitui.ui.receivers;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import helpers.LauncherRefresh;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps notifiedPackages, the packages that have a notification showing, for the notification
 * dots of the home grid, the drawer and the categories, and asks the home grid to redraw when it
 * changes. It runs once the user grants notification access.
 */
public class MyNotificationService extends NotificationListenerService {
    public static final Set<String> notifiedPackages = Collections.synchronizedSet(new HashSet<>());

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        refresh();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        refresh();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        refresh();
    }

    /** Rebuilds the set from the notifications showing now. */
    public final void refresh() {
        StatusBarNotification[] active = getActiveNotifications();
        notifiedPackages.clear();
        // getActiveNotifications can return null, which leaves the set empty.
        if (active != null) {
            for (StatusBarNotification notification : active) {
                notifiedPackages.add(notification.getPackageName());
            }
        }
        LauncherRefresh.reloadHomeIcons(this);
    }
}
