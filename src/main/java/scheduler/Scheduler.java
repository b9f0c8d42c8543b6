package scheduler;

/**
 * Schedules event uploads for the transport runtime.
 */
public interface Scheduler {
}
