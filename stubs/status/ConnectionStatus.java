package status;

/**
 * Stands in for Play services' ConnectionResult: why a connection failed (4 = sign-in required).
 */
public class ConnectionStatus {
    public final int statusCode;

    public ConnectionStatus(int statusCode) {
        this.statusCode = statusCode;
    }
}
