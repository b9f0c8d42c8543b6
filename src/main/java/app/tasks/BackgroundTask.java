package app.tasks;

import storage.SqliteEventStore;
import upload.Uploader;

/**
 * The transport runtime's uploader: sends the events kept in eventStore.
 */
public final class BackgroundTask implements Uploader {
    public final SqliteEventStore eventStore;

    public BackgroundTask(SqliteEventStore eventStore) {
        this.eventStore = eventStore;
    }
}
