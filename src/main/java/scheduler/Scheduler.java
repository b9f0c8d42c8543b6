package scheduler;

import transport.EventContext;

/**
 * Schedules event uploads for the transport runtime.
 */
public interface Scheduler {

    /** Schedules an upload attempt for the context; force replaces one already scheduled. */
    void schedule(EventContext context, int attemptNumber, boolean force);
}
