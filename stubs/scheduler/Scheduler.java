package scheduler;

import transport.EventContext;

/**
 * Stands in for the data transport runtime's WorkScheduler, written from WeatherHelper kind 7,
 * RetryTask and DeferredUpload: schedules event uploads.
 */
public interface Scheduler {

    /** Schedules an upload attempt for the context; force replaces one already scheduled. */
    void schedule(EventContext context, int attemptNumber, boolean force);
}
