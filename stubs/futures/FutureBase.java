package futures;

/**
 * Stands in for concurrent-futures' AbstractResolvableFuture, written from util.AppUtils'
 * AtomicHelper hooks, which only pass it on: a future whose waiter and listener lists the hooks
 * swap atomically.
 */
public class FutureBase {
}
