package transport;

import priority.Priority;

/**
 * Stands in for the data transport runtime's AutoValue_TransportContext, written from
 * WeatherHelper.build (TransportContext.Builder): the event context the builder makes.
 */
public final class BackendContext extends EventContext {

    public BackendContext(String backendName, byte[] extras, Priority priority) {
        super(backendName, extras, priority);
    }
}
