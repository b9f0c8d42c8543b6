package com.google.android.gms.common.api.internal;

/**
 * Stands in for Google Play services' RemoteCall, written from DelegatingCallbacks: the work a
 * Google API call does on its connected client, completing the task source when it is done.
 */
public interface RemoteCall {
    void accept(Object client, Object taskSource);
}
