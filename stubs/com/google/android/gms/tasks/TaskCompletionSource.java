package com.google.android.gms.tasks;

/**
 * Stands in for Google Play services' TaskCompletionSource, written from DelegatingCallbacks:
 * setResult completes its task with a result.
 */
public class TaskCompletionSource {
    public final Task task = new Task();

    /**
     * A second call here overwrites the result; Google Play services' TaskCompletionSource throws
     * when its task is already complete, and it also runs the task's listeners.
     */
    public void setResult(Object result) {
        task.result = result;
        task.complete = true;
    }
}
