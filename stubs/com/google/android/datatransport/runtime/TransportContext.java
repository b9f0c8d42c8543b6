package com.google.android.datatransport.runtime;

/**
 * Stands in for the data transport runtime's TransportContext, written from RetryTask: the
 * backend a batch of logged events goes to.
 */
public final class TransportContext {
    public final String backendName;

    public TransportContext(String backendName) {
        this.backendName = backendName;
    }
}
