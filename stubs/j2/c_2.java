package j2;

/**
 * Stands in for Google Play services' app set ID client under the name R8 gave it, written from
 * DelegatingCallbacks: p is the client that a call falls back to.
 */
public class c_2 {
    public Object p;
}
