package client;

import android.os.Bundle;

/**
 * Stands in for Play services' ConnectionCallbacks: told when the client connects.
 */
public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);
}
