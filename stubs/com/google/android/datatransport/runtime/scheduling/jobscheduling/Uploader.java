package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;

/**
 * Stands in for the data transport runtime's Uploader, written from RetryTask: sends a
 * backend's stored events. This build stores no events, so each attempt has nothing to send
 * and ends at once, running its callback.
 */
public class Uploader {
    public void upload(TransportContext transportContext, int attemptNumber, Runnable callback) {
        callback.run();
    }
}
