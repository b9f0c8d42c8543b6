package tasks;

/**
 * Stands in for Play services' TaskCompletionSource: the side that completes its task.
 */
public class ResultSource {
    public final PendingResult task = new PendingResult();

    /** Fails the task with the exception unless it has already completed. */
    public boolean tryFail(Exception exception) {
        return task.tryComplete(null, exception);
    }
}
