package executors;

import java.util.concurrent.Executor;

/**
 * Stands in for Play services' direct executor (TaskExecutors), written from
 * util.AppUtils.awaitTask: runs each task at once on the calling thread.
 */
public enum ImmediateExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
