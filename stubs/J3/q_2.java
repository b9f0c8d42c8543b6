package J3;

/**
 * Stands in for Google Play services' Task under the name R8 gave it, written from
 * DelegatingCallbacks: k() tells whether it succeeded, d whether it was canceled and h() the
 * exception it failed with.
 */
public class q_2 {
    public boolean complete;
    public boolean d;
    public Object result;
    public Exception exception;

    /** A task that failed with the exception (Tasks.forException). */
    public static q_2 forException(Exception exception) {
        q_2 task = new q_2();
        task.complete = true;
        task.exception = exception;
        return task;
    }

    public boolean k() {
        return complete && !d && exception == null;
    }

    public Exception h() {
        return exception;
    }
}
