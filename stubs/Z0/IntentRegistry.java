package Z0;

import android.content.Intent;

/**
 * Stands in for WorkManager's SystemAlarmDispatcher under the name R8 gave it, written from
 * app.ui.misc.DeferredAction case 1: takes an intent delivered later under its start id.
 */
public interface IntentRegistry {
    void deliver(int startId, Intent intent);
}
