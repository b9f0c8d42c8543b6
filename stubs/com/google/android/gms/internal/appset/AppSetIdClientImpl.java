package com.google.android.gms.internal.appset;

/**
 * Stands in for Google Play services' app set ID client, written from DelegatingCallbacks:
 * fallbackClient is the client that a call falls back to.
 */
public class AppSetIdClientImpl {
    public Object fallbackClient;
}
