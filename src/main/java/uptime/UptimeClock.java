package uptime;

import android.os.SystemClock;

/**
 * Uptime clock of the transport runtime: milliseconds since boot, sleep included.
 */
public final class UptimeClock {

    public long getTime() {
        return SystemClock.elapsedRealtime();
    }
}
