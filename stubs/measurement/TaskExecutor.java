package measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stands in for Play services measurement's worker, written from AppMeasurementImpl: one worker
 * thread; runAndWait hands it a task that fills the reference and waits up to the timeout.
 */
public final class TaskExecutor {
    private ExecutorService worker;
    private volatile Thread workerThread;

    synchronized void start() {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor(task -> workerThread = new Thread(task, "Measurement Worker"));
        }
    }

    public boolean isOnWorkerThread() {
        return Thread.currentThread() == workerThread;
    }

    /** The task fills reference and notifies it; a timeout leaves the reference as it was. */
    public void runAndWait(AtomicReference reference, long timeoutMillis, String description, Runnable task) {
        synchronized (reference) {
            worker.execute(task);
            try {
                reference.wait(timeoutMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
