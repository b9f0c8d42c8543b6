package coroutine;

/**
 * A suspended call waiting for its result: resumeWith hands it the value, or the Throwable it
 * ended with.
 */
public interface Continuation {
    void resumeWith(Object result);
}
