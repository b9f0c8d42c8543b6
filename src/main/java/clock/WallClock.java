package clock;

/**
 * Event clock of the transport runtime: wall time in milliseconds.
 */
public final class WallClock {

    public long getTime() {
        return System.currentTimeMillis();
    }
}
