package transport;

import clock.WallClock;
import scheduler.Scheduler;
import upload.Uploader;
import upload.WorkInitializer;
import uptime.UptimeClock;

/**
 * Stands in for the data transport runtime's TransportRuntime, written from WeatherHelper kind 7
 * (TransportRuntime_Factory.get): its two clocks, scheduler, uploader and work initializer.
 */
public final class ServiceRuntime {
    public final WallClock eventClock;
    public final UptimeClock uptimeClock;
    public final Scheduler scheduler;
    public final Uploader uploader;
    public final WorkInitializer initializer;

    /**
     * Only stores its arguments, while the runtime's constructor also has the initializer schedule
     * pending uploads.
     */
    public ServiceRuntime(WallClock eventClock, UptimeClock uptimeClock, Scheduler scheduler, Uploader uploader, WorkInitializer initializer) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        this.uploader = uploader;
        this.initializer = initializer;
    }
}
