package com.google.firebase.remoteconfig;

/**
 * Stands in for Firebase Remote Config's component, written from DelegatingCallbacks:
 * getDefault() gives the default FirebaseRemoteConfig.
 */
public final class RemoteConfigComponent {
    private final FirebaseRemoteConfig config = new FirebaseRemoteConfig();

    public FirebaseRemoteConfig getDefault() {
        return config;
    }
}
