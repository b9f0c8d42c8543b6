package p3;

/**
 * Stands in for the binder proxy of Google Play services' app set ID service under the name R8
 * gave it, written from DelegatingCallbacks.
 */
public class a_2 extends A3.a_2 {
}
