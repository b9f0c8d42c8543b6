/*
 * Drives the transport upload path against a real SqliteEventStore. The store helper writes rows
 * directly into transport_contexts and events, and backdates timestamp_ms by a given age.
 * RetryTask kind 0 runs on a shared BackgroundTask whose scheduler callback records each
 * reschedule request. DatabaseQueryTask kinds 0 and 1 are checked for which events each context
 * can see.
 */
package app.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import priority.Priority;
import storage.SqliteEventStore;
import transport.BackendContext;

/** The transport runtime's upload attempt (RetryTask kind 0) and its event queries (DatabaseQueryTask). */
@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SqliteEventStore store = new SqliteEventStore(context);
    private final List<String> scheduled = new ArrayList<>();
    /**
     * Each reschedule the uploader asks for is appended as backend name, attempt number and force
     * flag. This lets the test assert both whether a retry was requested and how.
     */
    private final BackgroundTask uploader = new BackgroundTask(context, store,
            (eventContext, attempt, force) -> scheduled.add(((BackendContext) eventContext).backendName + " " + attempt + " " + force));
    private final BackendContext cct = new BackendContext("cct", null, Priority.DEFAULT);

    private void store(String backend, byte[] extras, String payload, long ageMillis) {
        SQLiteDatabase db = store.getDatabase();
        // Looking the context up first keeps one transport_contexts row per backend, extras and
        // priority. Events stored under the same pair therefore share a context_id.
        Long id = SqliteEventStore.findContextId(db, new BackendContext(backend, extras, Priority.DEFAULT));
        if (id == null) {
            ContentValues row = new ContentValues();
            row.put("backend_name", backend);
            row.put("priority", Priority.DEFAULT.ordinal());
            // Extras are written Base64-encoded, and null extras stay NULL in the column.
            row.put("extras", extras == null ? null : android.util.Base64.encodeToString(extras, android.util.Base64.DEFAULT));
            id = db.insert("transport_contexts", null, row);
        }
        ContentValues event = new ContentValues();
        event.put("context_id", id);
        event.put("transport_name", "t");
        event.put("payload", payload.getBytes());
        // The age is subtracted from the current time, so a larger age gives an older event.
        event.put("timestamp_ms", System.currentTimeMillis() - ageMillis);
        db.insert("events", null, event);
    }

    private long events() {
        return DatabaseUtils.queryNumEntries(store.getDatabase(), "events");
    }

    @Test
    public void attemptCleansUpThenUploadsOnlineOrReschedulesOffline() {
        int[] completed = {0};
        // 8L * 24 * 60 * 60 * 1000 is 691,200,000 ms, eight days, which is older than the week the
        // cleanup comment below refers to.
        store("cct", null, "old", 8L * 24 * 60 * 60 * 1000);
        store("cct", null, "new", 0);
        store("other", null, "kept", 0);

        new RetryTask(uploader, cct, 2, () -> completed[0]++).run();
        // The week-old event is cleaned up and the context's batch is sent; other contexts stay.
        assertEquals(1, events());
        assertEquals(1, completed[0]);
        assertEquals(0, scheduled.size());

        store("cct", null, "offline", 0);
        // Clearing the active network makes the device look offline. The second attempt therefore
        // keeps its event and asks for a retry instead of uploading.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        new RetryTask(uploader, cct, 2, () -> completed[0]++).run();
        assertEquals(2, events());
        // The retry is scheduled for attempt 3, one more than the attempt that ran, and is not
        // forced. The completion callback still runs, so it fires whether or not an upload
        // happened.
        assertEquals(List.of("cct 3 false"), scheduled);
        assertEquals(2, completed[0]);
    }

    @Test
    public void queriesSeeOnlyTheirOwnContext() {
        BackendContext withExtras = new BackendContext("cct", new byte[]{1}, Priority.DEFAULT);
        // Kind 0 reports whether the context has pending events. cct with null extras has none at
        // first, and still none after the rows with extras [1] are stored, because different
        // extras make a different context.
        assertEquals(Boolean.FALSE, new DatabaseQueryTask(uploader, cct, 0).execute());
        store("cct", new byte[]{1}, "a", 0);
        store("cct", new byte[]{1}, "b", 0);
        assertEquals(Boolean.FALSE, new DatabaseQueryTask(uploader, cct, 0).execute());
        assertEquals(Boolean.TRUE, new DatabaseQueryTask(uploader, withExtras, 0).execute());
        // Kind 1 returns the payloads of the context's events, here a then b in insertion order.
        List<byte[]> batch = (List<byte[]>) new DatabaseQueryTask(uploader, withExtras, 1).execute();
        assertArrayEquals(new byte[][]{"a".getBytes(), "b".getBytes()}, batch.toArray());
        // Same backend and null extras but HIGHEST priority is yet another context, so its batch
        // is empty.
        assertEquals(0, ((List<?>) new DatabaseQueryTask(uploader, new BackendContext("cct", null, Priority.HIGHEST), 1).execute()).size());
    }
}
