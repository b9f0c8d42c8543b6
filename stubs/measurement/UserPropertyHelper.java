package measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for Play services measurement's property store, written from AppMeasurementImpl and
 * its two lookup tasks: the user properties (UserPropertyRecord) and conditional user
 * properties (Bundles) set for this app, and the event id counter.
 */
public final class UserPropertyHelper {
    public final List<UserPropertyRecord> userProperties = new ArrayList<>();
    public final List<Bundle> conditionalProperties = new ArrayList<>();
    private final AtomicLong eventId = new AtomicLong(new Random().nextLong() & Long.MAX_VALUE);

    /** Copies each conditional property so callers can't change the stored ones. */
    public static ArrayList copyProperties(List properties) {
        ArrayList<Bundle> copies = new ArrayList<>();
        for (Object property : properties) {
            copies.add(new Bundle((Bundle) property));
        }
        return copies;
    }

    public long nextEventId() {
        return eventId.incrementAndGet();
    }
}
