package k5;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Stands in for Firebase Remote Config's component under the name R8 gave it, written from
 * DelegatingCallbacks: a() gives the default FirebaseRemoteConfig.
 */
public final class i_2 {
    private final FirebaseRemoteConfig config = new FirebaseRemoteConfig();

    public FirebaseRemoteConfig a() {
        return config;
    }
}
