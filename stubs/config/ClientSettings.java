package config;

import java.util.Set;

/**
 * Stands in for Play services' ClientSettings: the client's name and the scopes it needs.
 */
public class ClientSettings {
    public final Object clientName;
    public final Set requiredScopes;

    public ClientSettings(String clientName, Set requiredScopes) {
        this.clientName = clientName;
        this.requiredScopes = requiredScopes;
    }
}
