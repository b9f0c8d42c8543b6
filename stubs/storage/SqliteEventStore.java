package storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import sync.GuardedWork;
import sync.SyncException;
import sync.TransactionGuard;
import transport.EventContext;

/**
 * Stands in for the data transport runtime's SQLiteEventStore, written from its callers
 * (app.tasks.BackgroundTask, DatabaseQueryTask): events waiting for upload, each under the stored
 * context (backend, priority, extras) it goes to.
 */
public final class SqliteEventStore extends SQLiteOpenHelper implements EventStore, TransactionGuard {

    public SqliteEventStore(Context context) {
        super(context, "com.google.android.datatransport.events", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, payload BLOB NOT NULL, timestamp_ms INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /** The stored id of the context, or null when no event was ever stored for it. */
    public static Long findContextId(SQLiteDatabase db, EventContext context) {
        String extras = context.extras == null ? null : Base64.encodeToString(context.extras, Base64.DEFAULT);
        String where = "backend_name = ? and priority = ? and " + (extras == null ? "extras is null" : "extras = ?");
        String[] args = extras == null
                ? new String[]{context.backendName, String.valueOf(context.priority.ordinal())}
                : new String[]{context.backendName, String.valueOf(context.priority.ordinal()), extras};
        try (Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, where, args, null, null, null)) {
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        }
    }

    /** The payloads of the events stored for the context, oldest first. */
    public List<byte[]> loadBatch(SQLiteDatabase db, EventContext context) {
        List<byte[]> batch = new ArrayList<>();
        Long contextId = findContextId(db, context);
        if (contextId == null) {
            return batch;
        }
        try (Cursor cursor = db.rawQuery("SELECT payload FROM events WHERE context_id = ? ORDER BY _id", new String[]{contextId.toString()})) {
            while (cursor.moveToNext()) {
                batch.add(cursor.getBlob(0));
            }
        }
        return batch;
    }

    /** Runs work on the database in one transaction, which is kept only if work returns. */
    public Object runInTransaction(Function<SQLiteDatabase, Object> work) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            Object result = work.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the events older than a week, as the runtime does before each upload. */
    @Override
    public int cleanUp() {
        // A fixed week measured on System.currentTimeMillis, where the runtime takes the clean-up
        // age from its store config and the time from its injected wall clock.
        long weekAgo = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L;
        return getDatabase().delete("events", "timestamp_ms < ?", new String[]{String.valueOf(weekAgo)});
    }

    /** Runs work in one transaction; a database that stays locked fails with SyncException. */
    @Override
    public Object runGuarded(GuardedWork work) {
        // Fails on the first locked-database exception, even one thrown inside work, while the
        // runtime retries beginning the transaction until its configured lock timeout passes
        // before it throws.
        try {
            return runInTransaction(db -> work.execute());
        } catch (SQLiteDatabaseLockedException e) {
            throw new SyncException("Timed out while trying to acquire the lock.", e);
        }
    }
}
