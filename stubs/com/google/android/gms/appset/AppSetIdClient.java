package com.google.android.gms.appset;

import com.google.android.gms.tasks.Task;

/**
 * Stands in for Google Play services' AppSetIdClient, written from DelegatingCallbacks, which
 * falls back to it: getAppSetIdInfo asks it for the app set ID info.
 */
public interface AppSetIdClient {
    Task getAppSetIdInfo();
}
