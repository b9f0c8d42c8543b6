package com.google.android.gms.tasks;

/**
 * Stands in for Google Play services' Continuation, written from DelegatingCallbacks: then turns
 * a finished task into the result of the next step.
 */
public interface Continuation {
    Object then(Task task);
}
