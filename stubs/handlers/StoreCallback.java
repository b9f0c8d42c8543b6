package handlers;

import storage.EventStore;
import sync.GuardedWork;

/**
 * Stands in for the data transport uploader's store step (kind 4, the only one built): the event
 * store's clean-up, run under its guard before each upload attempt.
 */
public final class StoreCallback implements GuardedWork {
    public final EventStore store;
    public final int kind;

    public StoreCallback(EventStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public Object execute() {
        return store.cleanUp();
    }
}
