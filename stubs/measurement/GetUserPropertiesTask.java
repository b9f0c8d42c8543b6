package measurement;

import delegate.AnalyticsDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stands in for Play services measurement's user-property lookup, written from
 * AppMeasurementImpl: on the worker, fills the reference with the user properties whose name
 * starts with prefix (internal ones, named "_...", only when asked), then wakes the waiter.
 */
public final class GetUserPropertiesTask implements Runnable {
    private final AnalyticsDelegate delegate;
    private final AtomicReference reference;
    private final String prefix;
    private final boolean includeInternal;

    public GetUserPropertiesTask(AnalyticsDelegate delegate, AtomicReference reference, String origin, String prefix, boolean includeInternal, int kind) {
        this.delegate = delegate;
        this.reference = reference;
        this.prefix = prefix == null ? "" : prefix;
        this.includeInternal = includeInternal;
    }

    @Override
    public void run() {
        List<UserPropertyRecord> found = new ArrayList<>();
        for (UserPropertyRecord record : delegate.host.propertyHelper.userProperties) {
            if (record.name.startsWith(prefix) && (includeInternal || !record.name.startsWith("_"))) {
                found.add(record);
            }
        }
        synchronized (reference) {
            reference.set(found);
            reference.notifyAll();
        }
    }
}
