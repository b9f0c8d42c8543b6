package transport;

import priority.Priority;

/**
 * Stands in for the data transport runtime's TransportContext: where events go, the backend
 * name, its extras and the priority of the upload. BackendContext is the one its builder makes.
 */
public class EventContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    /**
     * Equality is identity in this stub, unlike the runtime's AutoValue class, which compares
     * backend name, extras and priority.
     */
    public EventContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }
}
