package com.google.android.gms.tasks;

/**
 * Stands in for Google Play services' Tasks, written from C_2: forException makes a task that
 * failed with the exception.
 */
public final class Tasks {
    public static Task forException(Exception exception) {
        Task task = new Task();
        task.complete = true;
        task.exception = exception;
        return task;
    }
}
