package scheduling;

import scheduler.Scheduler;

/**
 * Supplies the scheduler of the transport runtime.
 */
public interface SchedulerProvider {

    Scheduler get();
}
