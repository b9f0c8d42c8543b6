package futures;

/**
 * Stands in for concurrent-futures' AbstractResolvableFuture.Listener, written from util.AppUtils'
 * AtomicHelper hooks: one listener of a FutureBase.
 */
public final class ListenerNode {
}
