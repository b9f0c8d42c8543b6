package clock;

/**
 * Stands in for the data transport runtime's WallTimeClock (its event clock), written from
 * WeatherHelper kind 7: wall time in milliseconds.
 */
public final class WallClock {

    public long getTime() {
        return System.currentTimeMillis();
    }
}
