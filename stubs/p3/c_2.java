package p3;

/**
 * Stands in for Google Play services' app set ID client under the name R8 gave it, written from
 * DelegatingCallbacks: a connected client whose service is a p3.a_2.
 */
public abstract class c_2 extends n3.e_2 {
}
