package com.google.firebase;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

/**
 * Stands in for Firebase's FirebaseApp, written from DelegatingCallbacks: getInstance() is the
 * default app and get(type) its component of that type. The only component here is Remote
 * Config's (RemoteConfigComponent).
 */
public final class FirebaseApp {
    private static final FirebaseApp app = new FirebaseApp();

    private final RemoteConfigComponent remoteConfig = new RemoteConfigComponent();

    /**
     * Always returns the one app here, while Firebase's getInstance() throws IllegalStateException
     * when the default app was never initialized.
     */
    public static FirebaseApp getInstance() {
        return app;
    }

    public Object get(Class<?> type) {
        return type == RemoteConfigComponent.class ? remoteConfig : null;
    }
}
