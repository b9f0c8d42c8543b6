package com.google.android.gms.internal.appset;

/**
 * Stands in for the binder proxy of Google Play services' app set ID service, written from
 * DelegatingCallbacks.
 */
public class AppSetServiceProxy extends BaseProxy {
}
