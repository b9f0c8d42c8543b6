package measurement;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Play services measurement's ad exposure tracker, written from AppMeasurementImpl:
 * adds up, per ad unit, the time between begin and end (elapsed-realtime milliseconds).
 */
public final class MeasurementSession {
    private final Map<String, Long> started = new HashMap<>();
    public final Map<String, Long> exposureMillis = new HashMap<>();

    public synchronized void beginAdUnitExposure(String adUnitId, long elapsedMillis) {
        started.put(adUnitId, elapsedMillis);
    }

    /** An end without a begin is ignored. */
    public synchronized void endAdUnitExposure(String adUnitId, long elapsedMillis) {
        Long begin = started.remove(adUnitId);
        if (begin != null) {
            exposureMillis.merge(adUnitId, elapsedMillis - begin, Long::sum);
        }
    }
}
