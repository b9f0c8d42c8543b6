package com.google.android.gms.internal.appset;

import android.os.IBinder;

/**
 * Stands in for Google Play services' binder proxy base, written from DelegatingCallbacks: remote
 * is the remote binder, descriptor the interface descriptor written before each call.
 */
public class BaseProxy {
    public IBinder remote;
    public String descriptor;
}
