package com.google.firebase.remoteconfig;

/**
 * Stands in for Firebase Remote Config, written from DelegatingCallbacks.grantExtraTime, which
 * reads a double by key through getDouble: there is no config service here, so nothing is ever
 * fetched and every key reads as the library's static default, 0.0 for a double (the app then
 * keeps its own default).
 */
public final class FirebaseRemoteConfig {
    public double getDouble(String key) {
        return 0.0d;
    }
}
