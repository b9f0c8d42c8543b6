package api;

import android.content.Context;

/**
 * Stands in for Play services' GmsClientSupervisor: one per process, binding clients to their
 * services.
 */
public class ClientSupervisor {
    private static ClientSupervisor instance;
    public final Context context;

    private ClientSupervisor(Context context) {
        this.context = context;
    }

    public static synchronized ClientSupervisor getInstance(Context context) {
        if (instance == null) {
            instance = new ClientSupervisor(context.getApplicationContext());
        }
        return instance;
    }
}
