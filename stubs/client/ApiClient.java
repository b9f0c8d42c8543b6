package client;

import java.util.Set;

/**
 * Stands in for Play services' Api.Client: a client of one Google API.
 */
public interface ApiClient {
    void disconnect(String reason);

    Set getScopes();
}
