package sync;

/**
 * Stands in for the data transport runtime's SynchronizationGuard: runs work while holding the
 * event store's lock, or throws SyncException when the lock can't be had.
 */
public interface TransactionGuard {

    Object runGuarded(GuardedWork work);
}
