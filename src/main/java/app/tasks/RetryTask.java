package app.tasks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import java.util.Objects;

import handlers.StoreCallback;
import app.home.HomeGridFragment;
import storage.EventStore;
import storage.SqliteEventStore;
import sync.SyncException;
import sync.TransactionGuard;
import transport.EventContext;

/**
 * One runnable for two jobs chosen by kind. Kind 0 makes an upload attempt for a BackgroundTask,
 * and kind 1 opens the app picker on HomeGridFragment. The fields hold different types for each
 * kind.
 */
public final class RetryTask implements Runnable {

    public final Object target;

    public final int kind;
    public final Object data;
    public final int retries;
    public final Object onComplete;

    public RetryTask(BackgroundTask target, EventContext data, int attemptNumber, Runnable onComplete) {
        kind = 0;
        this.target = target;
        this.data = data;
        this.retries = attemptNumber;
        this.onComplete = onComplete;
    }

    /**
     * For kind 1, data holds the action intent, retries holds the widget count, and onComplete
     * holds the package name.
     */
    public RetryTask(HomeGridFragment target, RelativeLayout relativeLayout, int appWidgetCount, String actionIntent, String packageName) {
        kind = 1;
        this.target = target;
        this.retries = appWidgetCount;
        this.data = actionIntent;
        this.onComplete = packageName;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                BackgroundTask backgroundTask = (BackgroundTask) target;
                EventContext eventContext = (EventContext) data;
                int attempt = retries;
                Runnable runnable = (Runnable) onComplete;
                TransactionGuard firstLevelBackend = backgroundTask.guard;
                try {
                    EventStore backEnd = backgroundTask.eventStore;
                    Objects.requireNonNull(backEnd);
                    // The guarded store work runs before the network check, so it happens whether
                    // or not an upload follows.
                    StoreCallback storeCallback = new StoreCallback(backEnd, 4);
                    ((SqliteEventStore) firstLevelBackend).runGuarded(storeCallback);
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) backgroundTask.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        backgroundTask.upload(eventContext, attempt);
                        return;
                    }
                    // Without a connected network, the upload is handed to DeferredUpload instead
                    // of being attempted now.
                    DeferredUpload deferredUpload = new DeferredUpload(backgroundTask, eventContext, attempt);
                    ((SqliteEventStore) firstLevelBackend).runGuarded(deferredUpload);
                    return;
                } catch (SyncException e) {
                    // A SyncException reschedules the same context with the attempt number raised
                    // by one.
                    backgroundTask.scheduler.schedule(eventContext, attempt + 1, false);
                    return;
                } finally {
                    // onComplete runs after every outcome, including an exception that is not
                    // caught here.
                    runnable.run();
                }
            // Kind 1 and any unknown kind both end up here.
            default:
                ((HomeGridFragment) target).showFolderDialog((String) this.data, this.retries, (String) this.onComplete);
                return;
        }
    }
}
