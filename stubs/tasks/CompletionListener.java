package tasks;

/**
 * Stands in for Play services' OnCompleteListener: told when a PendingResult completes.
 */
public interface CompletionListener {
    void onComplete(PendingResult task);
}
