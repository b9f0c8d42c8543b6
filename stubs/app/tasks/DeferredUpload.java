package app.tasks;

import sync.GuardedWork;
import transport.EventContext;

/**
 * Stands in for the data transport uploader's offline step: with no network, the upload of the
 * context is scheduled again with the attempt number raised by one.
 */
public final class DeferredUpload implements GuardedWork {
    public final BackgroundTask uploader;
    public final EventContext context;
    public final int attemptNumber;

    public DeferredUpload(BackgroundTask uploader, EventContext context, int attemptNumber) {
        this.uploader = uploader;
        this.context = context;
        this.attemptNumber = attemptNumber;
    }

    @Override
    public Object execute() {
        uploader.scheduler.schedule(context, attemptNumber + 1, false);
        return null;
    }
}
