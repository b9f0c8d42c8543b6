package settings;

/**
 * Stands in for Firebase sessions' ApplicationInfo, written from WeatherHelper kind 3 (the remote
 * settings fetcher): the app id and versions that a settings request is built from.
 */
public final class AppInfo {
    public final String appId;
    public final VersionInfo versionInfo;

    public AppInfo(String appId, VersionInfo versionInfo) {
        this.appId = appId;
        this.versionInfo = versionInfo;
    }
}
