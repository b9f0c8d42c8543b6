package x3;

/**
 * Stands in for Google Play services' app set ID client under the name R8 gave it, written from
 * DelegatingCallbacks, which falls back to it: a() asks it for the app set ID info.
 */
public interface e_2 {
    Object a();
}
