package measurement;

/**
 * Stands in for Play services measurement's screen record, written from AppMeasurementImpl.
 */
public final class ScreenInfo {
    public final String screenName;
    public final String screenClass;

    public ScreenInfo(String screenName, String screenClass) {
        this.screenName = screenName;
        this.screenClass = screenClass;
    }
}
