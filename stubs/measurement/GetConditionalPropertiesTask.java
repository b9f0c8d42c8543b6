package measurement;

import android.os.Bundle;

import delegate.AnalyticsDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stands in for Play services measurement's conditional-property lookup, written from
 * AppMeasurementImpl: on the worker, fills the reference with the conditional user properties
 * whose "name" starts with prefix, then wakes the waiter.
 */
public final class GetConditionalPropertiesTask implements Runnable {
    private final AnalyticsDelegate delegate;
    private final AtomicReference reference;
    private final String prefix;

    public GetConditionalPropertiesTask(AnalyticsDelegate delegate, AtomicReference reference, String origin, String prefix, int kind) {
        this.delegate = delegate;
        this.reference = reference;
        this.prefix = prefix == null ? "" : prefix;
    }

    @Override
    public void run() {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : delegate.host.propertyHelper.conditionalProperties) {
            if (String.valueOf(property.getString("name")).startsWith(prefix)) {
                found.add(property);
            }
        }
        synchronized (reference) {
            reference.set(found);
            reference.notifyAll();
        }
    }
}
