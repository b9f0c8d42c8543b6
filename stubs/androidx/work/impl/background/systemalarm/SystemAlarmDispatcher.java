package androidx.work.impl.background.systemalarm;

import android.content.Intent;

/**
 * Stands in for WorkManager's SystemAlarmDispatcher, written from app.ui.misc.DeferredAction
 * case 1: takes an intent delivered later under its start id.
 */
public interface SystemAlarmDispatcher {
    boolean add(Intent intent, int startId);
}
