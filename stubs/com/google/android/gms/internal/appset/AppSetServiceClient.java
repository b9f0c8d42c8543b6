package com.google.android.gms.internal.appset;

import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Stands in for Google Play services' app set ID service client, written from
 * DelegatingCallbacks: a connected client whose service is an AppSetServiceProxy.
 */
public abstract class AppSetServiceClient extends BaseGmsClient {
}
