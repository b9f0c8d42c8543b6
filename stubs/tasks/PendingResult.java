package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import continuations.MultiTaskContinuation;

/**
 * Stands in for Play services' Task (the remote-config and await callers): completes once with a
 * result, an exception or as cancelled, and runs its listeners on their executors then.
 */
public class PendingResult {
    private final List<Object[]> listeners = new ArrayList<>();
    private boolean complete;
    public boolean canceled;
    private Object result;
    private Exception exception;

    /** A task that completes when every given task has completed, however each ended. */
    public static PendingResult whenAllComplete(PendingResult... tasks) {
        // The combined task completes with a null result here, where Play services'
        // Tasks.whenAllComplete completes with the list of the given tasks.
        PendingResult all = new PendingResult();
        int[] left = {tasks.length};
        if (tasks.length == 0) {
            all.tryComplete(null, null);
        }
        for (PendingResult task : tasks) {
            task.addOnCompleteListener(Runnable::run, done -> {
                synchronized (left) {
                    if (--left[0] == 0) {
                        all.tryComplete(null, null);
                    }
                }
            });
        }
        return all;
    }

    /** Completes the task unless it already is; returns whether this call completed it. */
    public boolean tryComplete(Object result, Exception exception) {
        List<Object[]> toRun;
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object[] entry : toRun) {
            ((Executor) entry[0]).execute(() -> ((CompletionListener) entry[1]).onComplete(this));
        }
        return true;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized Object getResult() {
        // A failed task throws IllegalStateException here and an unfinished one returns null,
        // while Play services' Task throws RuntimeExecutionException for a failure and
        // IllegalStateException while unfinished.
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public PendingResult addOnCompleteListener(Executor executor, CompletionListener listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(new Object[]{executor, listener});
                return this;
            }
        }
        executor.execute(() -> listener.onComplete(this));
        return this;
    }

    /** Same as addOnCompleteListener. */
    public PendingResult whenDone(Executor executor, CompletionListener listener) {
        return addOnCompleteListener(executor, listener);
    }

    /** A task that completes with the task the continuation returns for this one. */
    public PendingResult chain(Executor executor, MultiTaskContinuation continuation) {
        PendingResult next = new PendingResult();
        addOnCompleteListener(executor, done -> {
            try {
                continuation.then(done).addOnCompleteListener(Runnable::run, inner -> next.tryComplete(inner.result, inner.exception));
            } catch (Exception e) {
                next.tryComplete(null, e);
            }
        });
        return next;
    }
}
