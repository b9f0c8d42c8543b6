package config;

import java.time.Clock;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import dispatch.DispatchTask;
import installations.InstallationsProvider;

/**
 * Stands in for Firebase remote config's realtime client, whose stream start is DispatchTask
 * kind 4. There is no config server here: a stream is only wanted while a listener is registered,
 * and none is.
 */
public class ConfigFetcher {
    public final Set<Object> listeners = new LinkedHashSet<>();
    public final Metadata metadata = new Metadata();
    public final Clock clock = Clock.systemUTC();
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public final InstallationsProvider installations;
    public boolean streamRunning;

    public ConfigFetcher(InstallationsProvider installations) {
        this.installations = installations;
    }

    /** A stream is wanted while someone listens and none is running. */
    public boolean isEnabled() {
        return !listeners.isEmpty() && !streamRunning;
    }

    /** Tries the stream again once the backoff has ended. */
    public void scheduleRetry() {
        long delay = Math.max(0, metadata.getBackoff().retryUntil.getTime() - clock.millis());
        executor.schedule(new DispatchTask(this, 4), delay, TimeUnit.MILLISECONDS);
    }

    /** The stored realtime metadata. */
    public static class Metadata {
        private final BackoffInfo backoff = new BackoffInfo();

        public BackoffInfo getBackoff() {
            return backoff;
        }
    }
}
