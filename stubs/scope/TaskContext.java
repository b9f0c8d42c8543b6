package scope;

/**
 * Stands in for the coroutine context that Firebase sessions' remote settings fetcher runs on,
 * written from WeatherHelper kind 3, which only keeps it.
 */
public final class TaskContext {
}
