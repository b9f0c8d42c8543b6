package futures;

/**
 * Stands in for concurrent-futures' AbstractResolvableFuture.Waiter, written from util.AppUtils'
 * AtomicHelper hooks: one thread waiting on a FutureBase.
 */
public final class WaiterNode {
}
