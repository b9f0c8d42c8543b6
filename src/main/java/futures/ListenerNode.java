package futures;

/**
 * One listener of a FutureBase.
 */
public final class ListenerNode {
}
