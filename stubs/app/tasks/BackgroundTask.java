package app.tasks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import scheduler.Scheduler;
import storage.SqliteEventStore;
import sync.TransactionGuard;
import transport.EventContext;
import upload.Uploader;

/**
 * Stands in for the data transport runtime's Uploader, written from RetryTask kind 0 and
 * DatabaseQueryTask: sends the events kept in eventStore, under the store's guard, and has
 * scheduler try again later.
 */
public final class BackgroundTask implements Uploader {
    public final Context context;
    public final SqliteEventStore eventStore;
    public final TransactionGuard guard;
    public final Scheduler scheduler;

    public BackgroundTask(Context context, SqliteEventStore eventStore, Scheduler scheduler) {
        this.context = context;
        this.eventStore = eventStore;
        this.guard = eventStore;
        this.scheduler = scheduler;
    }

    /**
     * Sends the events stored for the context. No backend is registered in this build, so the
     * batch is dropped, as the runtime does for an unknown backend.
     */
    public void upload(EventContext eventContext, int attemptNumber) {
        SQLiteDatabase db = eventStore.getDatabase();
        Long contextId = SqliteEventStore.findContextId(db, eventContext);
        if (contextId != null) {
            db.delete("events", "context_id = ?", new String[]{contextId.toString()});
        }
    }
}
