/*
 * Runs DispatchTask directly on the test thread with various targets and kind numbers, checking
 * the effect each kind has on its target. The effects are failing a ResultSource, settling a
 * ViewDragHelper, resuming a connection, disconnecting a signed-out client, reporting a sign-in
 * failure and starting a ConfigFetcher's realtime stream. Fetcher counts retries instead of
 * scheduling them. drain() waits on the fetcher's executor so work it queued has finished before
 * counts are read.
 */
package dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import api.ClientConnection;
import api.SignInCoordinator;

import client.ApiClient;

import config.ConfigFetcher;

import installations.InstallationsProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import signin.SignOutEvent;

import tasks.PendingResult;
import tasks.ResultSource;

/** The library kinds 0-7 of DispatchTask. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {

    @Test
    public void timeoutDragAndConnectionKinds() {
        ResultSource source = new ResultSource();
        // Kind 0 fails the source's task with the message TIMEOUT. The second run on the same
        // source shows that a task that has already failed is not failed again, which the log
        // count below confirms.
        new DispatchTask(source, 0).run();
        new DispatchTask(source, 0).run();
        assertEquals("TIMEOUT", source.task.getException().getMessage());
        // Only the run that failed the task logs.
        assertEquals(1, ShadowLog.getLogsForTag("Rpc").size());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View child = new View(parent.getContext());
        parent.addView(child);
        ViewDragHelper helper = ViewDragHelper.create(parent, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View view, int pointerId) {
                return true;
            }
        });
        // smoothSlideViewTo returns true because the child still has 100 px to travel, which
        // leaves the helper settling. After kind 3 runs, the helper is back to idle.
        assertTrue(helper.smoothSlideViewTo(child, 0, 100));
        new DispatchTask(helper, 3).run();
        assertEquals(ViewDragHelper.STATE_IDLE, helper.getViewDragState());

        List<String> reasons = new ArrayList<>();
        // The client records every disconnect reason it is given, and reports no scopes.
        ApiClient client = new ApiClient() {
            public void disconnect(String reason) {
                reasons.add(reason);
            }

            public Set getScopes() {
                return Set.of();
            }
        };
        ClientConnection connection = new ClientConnection(client);
        connection.paused = true;
        // Kind 5 resumes the connection, which clears paused.
        new DispatchTask(connection, 5).run();
        assertFalse(connection.paused);
        new DispatchTask(new SignOutEvent(connection), 6).run();
        // The message is built from the client's runtime class name, here the anonymous class.
        assertEquals(List.of(client.getClass().getName() + " disconnecting because it was signed out."), reasons);
        // A one-element array lets the lambda keep the status code it receives. Kind 7 reports a
        // failure whose status code is 4.
        int[] failure = {0};
        new DispatchTask(new SignInCoordinator(result -> failure[0] = result.statusCode), 7).run();
        assertEquals(4, failure[0]);
    }

    /** Counts the retries instead of scheduling them. */
    static class Fetcher extends ConfigFetcher {
        /**
         * Incremented by each scheduleRetry call, and read on the test thread only after drain()
         * or a synchronous run.
         */
        int retries;

        Fetcher(InstallationsProvider installations) {
            super(installations);
        }

        @Override
        public void scheduleRetry() {
            retries++;
        }

        /**
         * Each get() blocks until its empty task has run. On an executor that runs tasks in order,
         * work queued before it is then done, and five rounds also cover work that queues further
         * work.
         */
        void drain() throws Exception {
            for (int i = 0; i < 5; i++) {
                executor.submit(() -> { }).get();
            }
        }
    }

    /**
     * When idError is not null it is passed as the failure of the id result. The token result is
     * always completed with "token" and no error.
     */
    static InstallationsProvider installations(Exception idError) {
        return new InstallationsProvider() {
            public PendingResult getId() {
                PendingResult id = new PendingResult();
                id.tryComplete("fid", idError);
                return id;
            }

            public PendingResult getToken() {
                PendingResult token = new PendingResult();
                token.tryComplete("token", null);
                return token;
            }
        };
    }

    @Test
    public void realtimeStreamWaitsOutTheBackoffAndRetriesAFailedStart() throws Exception {
        Fetcher idle = new Fetcher(installations(null));
        // With no listeners, kind 4 opens nothing and schedules no retry.
        new DispatchTask(idle, 4).run();
        idle.drain();
        assertEquals(0, idle.retries);

        Fetcher backedOff = new Fetcher(installations(null));
        backedOff.listeners.add("listener");
        // A listener plus a backoff ending a minute from now makes kind 4 schedule a retry. This
        // happens synchronously, since the count is read without drain().
        backedOff.metadata.getBackoff().retryUntil = new Date(System.currentTimeMillis() + 60_000);
        new DispatchTask(backedOff, 4).run();
        assertEquals(1, backedOff.retries);

        // The id and token tasks are joined, the stream opened from them and its end watched; a
        // start that failed is tried again.
        Fetcher failed = new Fetcher(installations(new IOException("no id")));
        failed.listeners.add("listener");
        new DispatchTask(failed, 4).run();
        // Lets the joined id and token work finish before counting. The failing id gives exactly
        // one retry.
        failed.drain();
        assertEquals(1, failed.retries);
    }
}
