package com.google.android.gms.common.internal;

/**
 * Stands in for Google Play services' BaseGmsClient, written from DelegatingCallbacks:
 * getService() gives the interface of the connected service.
 */
public abstract class BaseGmsClient {
    public abstract Object getService();
}
