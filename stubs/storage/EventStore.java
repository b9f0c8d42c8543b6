package storage;

/**
 * Stands in for the data transport runtime's EventStore: the stored events waiting for upload.
 */
public interface EventStore {

    /** Deletes the events too old to send; returns how many. */
    int cleanUp();
}
