package app.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Objects;

import storage.SqliteEventStore;
import sync.GuardedWork;
import transport.EventContext;

/**
 * Kind 0 reports whether any event is stored for the request's context. Any other kind delegates
 * to SelectionCallback inside a transaction.
 */
public final class DatabaseQueryTask implements GuardedWork {

    public final int kind;
    public final BackgroundTask helper;
    public final EventContext request;

    public DatabaseQueryTask(BackgroundTask helper, EventContext request, int kind) {
        this.kind = kind;
        this.helper = helper;
        this.request = request;
    }

    @Override
    public Object execute() {
        switch (this.kind) {
            case 0:
                EventContext eventContext = this.request;
                SqliteEventStore store = (SqliteEventStore) helper.eventStore;
                SQLiteDatabase db = store.getDatabase();
                db.beginTransaction();
                try {
                    Boolean hasEvents;
                    Long contextId = SqliteEventStore.findContextId(db, eventContext);
                    // A context that was never stored has no events, so no query is run.
                    if (contextId == null) {
                        hasEvents = Boolean.FALSE;
                    } else {
                        // Only existence matters, so LIMIT 1 stops at the first row.
                        Cursor query = store.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
                        try {
                            hasEvents = query.moveToNext();
                        } finally {
                            query.close();
                        }
                    }
                    // Marked successful only after the check completes. If anything throws first,
                    // endTransaction rolls the transaction back.
                    db.setTransactionSuccessful();
                    return hasEvents;
                } finally {
                    db.endTransaction();
                }
            default:
                SqliteEventStore eventStore = (SqliteEventStore) helper.eventStore;
                Objects.requireNonNull(eventStore);
                return eventStore.runInTransaction(new SelectionCallback(eventStore, 2, this.request));
        }
    }
}
