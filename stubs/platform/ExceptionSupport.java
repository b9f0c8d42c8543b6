package platform;

/**
 * Stands in for Kotlin's PlatformImplementations, written from util.AppUtils (addSuppressed):
 * Throwable calls that depend on the platform, reached through impl.
 */
public class ExceptionSupport {
    public static final ExceptionSupport impl = new ExceptionSupport();

    public void addSuppressed(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
