package completions;

import config.ConfigFetcher;
import tasks.CompletionListener;
import tasks.PendingResult;

/**
 * Stands in for remote config's stream-end listener (kind 9): when the stream task is done the
 * stream no longer runs, and a failed one is tried again after the backoff.
 */
public class TaskListener implements CompletionListener {
    public final ConfigFetcher fetcher;
    public final int kind;
    public final PendingResult stream;

    public TaskListener(ConfigFetcher fetcher, int kind, PendingResult stream) {
        this.fetcher = fetcher;
        this.kind = kind;
        this.stream = stream;
    }

    @Override
    public void onComplete(PendingResult task) {
        fetcher.streamRunning = false;
        if (stream.getException() != null) {
            fetcher.scheduleRetry();
        }
    }
}
