/*
 * Serves only as a bridge from the app's own local broadcasts to performGlobalAction, which
 * ordinary app code cannot call. The receiver is registered once the system connects the service
 * and removed in onDestroy. Requests sent while the service is not connected are therefore lost.
 * Each broadcast carries its action key in the extra "action".
 */
package appmania.launcher.orbitui.ui.receivers;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.accessibility.AccessibilityEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The launcher's accessibility service. It watches no events: it only carries out the system
 * actions that the home tiles and the double-tap lock ask for with the local broadcast
 * "accessibility_action" (LauncherRefresh.requestAccessibilityAction): "power" opens the power
 * dialog, "notification" pulls down the notifications and "lock" locks the screen.
 */
public class MyAccessibilityService extends AccessibilityService {

    /**
     * Local broadcasts arrive on the main thread; the boolean result of performAction is ignored
     * here.
     */
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            performAction(intent.getStringExtra("action"));
        }
    };

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, new IntentFilter("accessibility_action"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        super.onDestroy();
    }

    /** Returns whether the system carried out the action; an unknown key does nothing. */
    public final boolean performAction(String action) {
        // Comparing from the constant side makes a missing or null action fall through to false
        // instead of throwing.
        if ("power".equals(action)) {
            return performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
        } else if ("notification".equals(action)) {
            return performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
        } else if ("lock".equals(action)) {
            return performGlobalAction(GLOBAL_ACTION_LOCK_SCREEN);
        }
        return false;
    }

    // The service is configured for no event types, so none arrive here.
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    /**
     * Nothing to stop, since the service runs no feedback of its own.
     */
    @Override
    public void onInterrupt() {
    }
}
