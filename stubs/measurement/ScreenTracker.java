package measurement;

/**
 * Stands in for Play services measurement's screen tracker, written from AppMeasurementImpl:
 * the screen last reported, or null before any.
 */
public final class ScreenTracker {
    public ScreenInfo currentScreen;
}
