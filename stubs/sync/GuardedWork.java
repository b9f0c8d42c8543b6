package sync;

/**
 * Stands in for the data transport runtime's SynchronizationGuard.CriticalSection, written from
 * the event store's callers: work run while the store's guard is held; returns its result.
 */
public interface GuardedWork {
    Object execute();
}
