package com.google.android.gms.tasks;

/**
 * Stands in for Google Play services' Task, written from DelegatingCallbacks: isSuccessful()
 * tells whether it succeeded, isCanceled() whether it was canceled and getException() the
 * exception it failed with.
 */
public class Task {
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception exception;

    public boolean isSuccessful() {
        return complete && !canceled && exception == null;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Exception getException() {
        return exception;
    }
}
