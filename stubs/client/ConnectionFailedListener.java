package client;

import status.ConnectionStatus;

/**
 * Stands in for Play services' OnConnectionFailedListener: told when connecting fails.
 */
public interface ConnectionFailedListener {
    void onConnectionFailed(ConnectionStatus result);
}
