package measurement;

import android.os.Bundle;

import delegate.AnalyticsDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stands in for Play services measurement's event controller, written from AppMeasurementImpl:
 * keeps the logged events in memory, each with the default parameters merged in, and the app
 * instance id.
 */
public final class EventController extends AnalyticsDelegate {
    public final AtomicReference<String> cachedId = new AtomicReference<>(UUID.randomUUID().toString());
    public final List<Bundle> events = new ArrayList<>();
    private Bundle defaultParameters = new Bundle();

    EventController(AppMeasurementService host) {
        super(host);
    }

    public void setDefaultEventParameters(Bundle parameters, long timeMillis) {
        defaultParameters = parameters == null ? new Bundle() : new Bundle(parameters);
    }

    public synchronized void logEvent(String origin, String name, Bundle parameters, boolean fromApp, boolean checkRules, long timeMillis) {
        Bundle merged = new Bundle(defaultParameters);
        if (parameters != null) {
            merged.putAll(parameters);
        }
        Bundle event = new Bundle();
        event.putString("origin", origin);
        event.putString("name", name);
        event.putBundle("params", merged);
        event.putLong("timestamp", timeMillis);
        events.add(event);
    }

    public void logEventInternal(String origin, String name, Bundle parameters) {
        logEvent(origin, name, parameters, false, false, System.currentTimeMillis());
    }
}
