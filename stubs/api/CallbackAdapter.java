package api;

import client.ConnectionCallbacks;
import client.ConnectionFailedListener;

/**
 * Stands in for Play services' adapter from a client's callbacks to its base: holds either the
 * connection callbacks or the failure listener.
 */
public class CallbackAdapter {
    public final ConnectionCallbacks connectionCallbacks;
    public final ConnectionFailedListener failedListener;

    public CallbackAdapter(ConnectionCallbacks connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
        this.failedListener = null;
    }

    public CallbackAdapter(ConnectionFailedListener failedListener) {
        this.connectionCallbacks = null;
        this.failedListener = failedListener;
    }
}
