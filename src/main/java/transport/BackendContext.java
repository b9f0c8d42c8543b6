package transport;

import priority.Priority;

/**
 * Where events go: the backend name, its extras and the priority of the upload.
 */
public final class BackendContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public BackendContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }
}
