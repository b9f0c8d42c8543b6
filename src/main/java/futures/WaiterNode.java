package futures;

/**
 * One thread waiting on a FutureBase.
 */
public final class WaiterNode {
}
