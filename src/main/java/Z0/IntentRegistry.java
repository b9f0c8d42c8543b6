package Z0;

import android.content.Intent;

/**
 * Takes an intent delivered later under its start id (DeferredAction type 1).
 */
public interface IntentRegistry {
    void deliver(int startId, Intent intent);
}
