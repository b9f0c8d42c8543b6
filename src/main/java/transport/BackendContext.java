package transport;

import priority.Priority;

/**
 * The event context the builder (WeatherHelper.build) makes.
 */
public final class BackendContext extends EventContext {

    public BackendContext(String backendName, byte[] extras, Priority priority) {
        super(backendName, extras, priority);
    }
}
