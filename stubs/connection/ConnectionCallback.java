package connection;

/**
 * Stands in for a Play services API-manager connection callback; DispatchTask keeps it for kind 8.
 */
public interface ConnectionCallback {
}
