package api;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.Set;

import availability.ApiAvailability;

/**
 * Stands in for Play services' BaseGmsClient. There is no Play services process here, so the
 * client never connects; disconnect only records why.
 */
public abstract class BaseClient {
    public final Context context;
    public final Looper looper;
    public final ClientSupervisor supervisor;
    public final ApiAvailability availability;
    public final int clientId;
    public final CallbackAdapter connectionCallbacks;
    public final CallbackAdapter failedListener;
    public final String clientName;
    public String lastDisconnectMessage;

    public BaseClient(Context context, Looper looper, ClientSupervisor supervisor, ApiAvailability availability, int clientId,
            CallbackAdapter connectionCallbacks, CallbackAdapter failedListener, String clientName) {
        // No argument is null-checked here, unlike Play services' BaseGmsClient, whose constructor
        // throws on a null context, looper, supervisor or availability.
        this.context = context;
        this.looper = looper;
        this.supervisor = supervisor;
        this.availability = availability;
        this.clientId = clientId;
        this.connectionCallbacks = connectionCallbacks;
        this.failedListener = failedListener;
        this.clientName = clientName;
    }

    /** Whether the API needs a signed-in account; none does unless a client says so. */
    public boolean requiresSignIn() {
        return false;
    }

    public Set getScopesForConnection() {
        return Collections.emptySet();
    }

    public Account getAccount() {
        return null;
    }

    public void disconnect(String reason) {
        lastDisconnectMessage = reason;
        Log.d("BaseClient", reason);
    }
}
