package sync;

/**
 * Work run while the event store's guard is held; returns its result.
 */
public interface GuardedWork {
    Object execute();
}
