package priority;

/**
 * Upload priority of a transport backend.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
