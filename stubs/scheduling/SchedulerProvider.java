package scheduling;

import scheduler.Scheduler;

/**
 * Stands in for the javax.inject Provider of the data transport runtime's WorkScheduler, written
 * from WeatherHelper kind 7.
 */
public interface SchedulerProvider {

    Scheduler get();
}
