package settings;

/**
 * App id and versions that a settings request is built from.
 */
public final class AppInfo {
    public final String appId;
    public final VersionInfo versionInfo;

    public AppInfo(String appId, VersionInfo versionInfo) {
        this.appId = appId;
        this.versionInfo = versionInfo;
    }
}
