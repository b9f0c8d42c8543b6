package app.tasks;

import android.widget.RelativeLayout;

import app.home.HomeFragment2;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

/**
 * One runnable for two jobs chosen by kind. Kind 0 makes an upload attempt through the Uploader,
 * and kind 1 opens the app picker on HomeFragment2. The fields hold different types for each kind.
 */
public final class RetryTask implements Runnable {

    public final Object target;

    public final int kind;
    public final Object data;
    public final int retries;
    public final Object onComplete;

    public RetryTask(Uploader target, TransportContext data, int attemptNumber, Runnable onComplete) {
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
    public RetryTask(HomeFragment2 target, RelativeLayout relativeLayout, int appWidgetCount, String actionIntent, String packageName) {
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
                Uploader uploader = (Uploader) target;
                TransportContext eventContext = (TransportContext) data;
                int attempt = retries;
                Runnable runnable = (Runnable) onComplete;
                // The Uploader cleans up the store, uploads when a network is connected and
                // otherwise reschedules with the attempt number raised by one. onComplete runs
                // after every outcome.
                uploader.upload(eventContext, attempt, runnable);
                return;
            // Kind 1 and any unknown kind both end up here.
            default:
                ((HomeFragment2) target).showFolderDialog((String) this.data, this.retries, (String) this.onComplete);
                return;
        }
    }
}
