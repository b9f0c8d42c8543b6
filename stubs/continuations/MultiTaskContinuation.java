package continuations;

import config.ConfigFetcher;
import tasks.PendingResult;

/**
 * Stands in for remote config's stream-opening continuation (kind 6): once the installation id
 * and token are in, it marks the stream running and completes with the two values, or fails with
 * the first task's error.
 */
public class MultiTaskContinuation {
    public final ConfigFetcher fetcher;
    public final PendingResult first;
    public final PendingResult second;
    public final int kind;

    public MultiTaskContinuation(ConfigFetcher fetcher, PendingResult first, PendingResult second, int kind) {
        this.fetcher = fetcher;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    public PendingResult then(PendingResult both) {
        PendingResult next = new PendingResult();
        Exception error = first.getException() != null ? first.getException() : second.getException();
        if (error != null) {
            next.tryComplete(null, error);
        } else {
            fetcher.streamRunning = true;
            next.tryComplete(new Object[]{first.getResult(), second.getResult()}, null);
        }
        return next;
    }
}
