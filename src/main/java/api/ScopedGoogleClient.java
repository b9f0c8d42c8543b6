/*
 * Wraps a Google API client around BaseClient, forwarding the context, looper, client id and
 * client name from ClientSettings and taking its scope set from the settings' required scopes. The
 * callbacks are checked for null and wrapped in CallbackAdapter before the superclass sees them.
 * Connection requests get those scopes only when sign-in is required.
 */
package api;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

import availability.ApiAvailability;
import client.ApiClient;
import client.ConnectionCallbacks;
import client.ConnectionFailedListener;
import config.ClientSettings;

public abstract class ScopedGoogleClient extends BaseClient implements ApiClient {
    public final Set scopes;

    public ScopedGoogleClient(Context context, Looper looper, int clientId, ClientSettings settings, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener failedListener) {
        // Constructor arguments are evaluated before super runs, so checkedNotNull fails on a null
        // callback or listener before any CallbackAdapter or superclass state exists.
        super(context, looper, ClientSupervisor.getInstance(context), ApiAvailability.INSTANCE, clientId,
                new CallbackAdapter(checkedNotNull(connectionCallbacks)), new CallbackAdapter(checkedNotNull(failedListener)),
                (String) settings.clientName);
        Set requested = settings.requiredScopes;
        for (Scope scope : (Set<Scope>) requested) {
            if (!requested.contains(scope))
                throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
        }
        this.scopes = requested;
    }

    // Runs the null check before the value is handed to the superclass constructor
    private static <T> T checkedNotNull(T value) {
        Preconditions.checkNotNull(value);
        return value;
    }

    @Override
    public final Set getScopesForConnection() {
        // requiresSignIn decides per call, so the same client asks for its scopes only when
        // sign-in is required and for none otherwise.
        return requiresSignIn() ? this.scopes : Collections.emptySet();
    }

    @Override
    public final Account getAccount() {
        return null;
    }

    @Override
    public final Set getScopes() {
        return this.scopes;
    }
}
