package api;

import client.ApiClient;

/**
 * Stands in for the Play services API manager's connection to one client: resume() connects it
 * again after it was paused.
 */
public class ClientConnection {
    public final ApiClient client;
    public boolean paused;

    public ClientConnection(ApiClient client) {
        this.client = client;
    }

    public void resume() {
        paused = false;
    }
}
