package sync;

/**
 * Stands in for the data transport runtime's SynchronizationException: the event store's lock
 * could not be had.
 */
public class SyncException extends RuntimeException {

    public SyncException(String message, Throwable cause) {
        super(message, cause);
    }
}
