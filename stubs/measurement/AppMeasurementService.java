package measurement;

import java.time.Clock;

/**
 * Stands in for Play services measurement's service core, written from AppMeasurementImpl: the
 * parts it reaches. There is no analytics backend here; events and exposure times are only kept
 * in memory.
 */
public final class AppMeasurementService {
    public final Clock clock = Clock.systemUTC();
    public final AnalyticsLogger logger = new AnalyticsLogger();
    public final TaskExecutor executor = new TaskExecutor();
    public final UserPropertyHelper propertyHelper = new UserPropertyHelper();
    public final ScreenTracker screenTracker = new ScreenTracker();
    public final EventController eventController = new EventController(this);
    private final MeasurementSession session = new MeasurementSession();

    public MeasurementSession getMeasurementSession() {
        return session;
    }

    public static void ensureInitialized(Object component) {
        ensureNotNull(component);
    }

    public static void ensureNotNull(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** Starts the worker thread if it isn't running yet. */
    public static void ensureRunning(TaskExecutor executor) {
        ensureNotNull(executor);
        executor.start();
    }
}
