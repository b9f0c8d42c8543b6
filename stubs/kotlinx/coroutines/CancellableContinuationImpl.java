package kotlinx.coroutines;

import kotlin.coroutines.Continuation;

/**
 * Stands in for kotlinx-coroutines' CancellableContinuationImpl, written from
 * util.AppUtils.awaitTask and listeners.IndexedListener: a suspended call that can be resumed
 * once. getResult gives the value at once when it has already been resumed, and SUSPENDED
 * otherwise; a later resume reaches the delegate.
 */
public class CancellableContinuationImpl {
    public static final Object SUSPENDED = new Object();

    public final int resumeMode;
    public final Continuation delegate;
    private boolean cancellable;
    private boolean waiting;
    private boolean resumed;
    private Object result;

    public CancellableContinuationImpl(int resumeMode, Continuation delegate) {
        this.resumeMode = resumeMode;
        this.delegate = delegate;
    }

    public synchronized void initCancellability() {
        cancellable = true;
    }

    /** Resumes with a value, or with the Throwable the call ended with; later calls are ignored. */
    public void resume(Object value) {
        synchronized (this) {
            if (resumed) {
                return;
            }
            resumed = true;
            result = value;
            if (!waiting) {
                return;
            }
        }
        delegate.resumeWith(value);
    }

    public synchronized Object getResult() {
        if (resumed) {
            if (result instanceof Throwable) {
                throw new RuntimeException((Throwable) result);
            }
            return result;
        }
        waiting = true;
        return SUSPENDED;
    }
}
