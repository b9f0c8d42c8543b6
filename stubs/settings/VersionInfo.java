package settings;

/**
 * Stands in for Firebase sessions' AndroidApplicationInfo, written from WeatherHelper kind 3 (the
 * remote settings fetcher): the build and display version sent with a settings request.
 */
public final class VersionInfo {
    public final String buildVersion;
    public final String displayVersion;

    public VersionInfo(String buildVersion, String displayVersion) {
        this.buildVersion = buildVersion;
        this.displayVersion = displayVersion;
    }
}
