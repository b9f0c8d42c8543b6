package delegate;

import measurement.AnalyticsLogger;
import measurement.AppMeasurementService;
import measurement.TaskExecutor;

/**
 * Stands in for Play services measurement's component base, written from AppMeasurementImpl and
 * the measurement stand-ins: a part of the service that reaches its worker and logger.
 */
public abstract class AnalyticsDelegate {
    public final AppMeasurementService host;

    protected AnalyticsDelegate(AppMeasurementService host) {
        this.host = host;
    }

    public TaskExecutor getExecutor() {
        return host.executor;
    }

    public AnalyticsLogger getLogger() {
        return host.logger;
    }
}
