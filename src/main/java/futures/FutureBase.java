package futures;

/**
 * A future whose waiter and listener lists AppUtils' compare hooks swap atomically.
 */
public class FutureBase {
}
