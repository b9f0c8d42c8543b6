package kotlin.coroutines;

/**
 * Stands in for Kotlin's Continuation, written from util.AppUtils.awaitTask: a suspended call
 * waiting for its result; resumeWith hands it the value, or the Throwable it ended with.
 */
public interface Continuation {
    void resumeWith(Object result);
}
