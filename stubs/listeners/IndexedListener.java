package listeners;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CancellableContinuationImpl;
import tasks.CompletionListener;
import tasks.PendingResult;

/**
 * Stands in for the completion listener of kotlinx-coroutines-play-services' Task.await, written
 * from util.AppUtils.awaitTask (kind 22): resumes the suspended await with the task's result, its
 * exception, or a CancellationException when it was cancelled.
 */
public final class IndexedListener implements CompletionListener {
    public final Object target;
    public final int kind;

    public IndexedListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onComplete(PendingResult task) {
        CancellableContinuationImpl pending = (CancellableContinuationImpl) target;
        Exception exception = task.getException();
        if (exception != null) {
            pending.resume(exception);
        } else if (task.canceled) {
            pending.resume(new CancellationException("Task " + task + " was cancelled normally."));
        } else {
            pending.resume(task.getResult());
        }
    }
}
