package uptime;

import android.os.SystemClock;

/**
 * Stands in for the data transport runtime's UptimeClock, written from WeatherHelper kind 7:
 * milliseconds since boot, sleep included.
 */
public final class UptimeClock {

    public long getTime() {
        return SystemClock.elapsedRealtime();
    }
}
