package y3;

/**
 * Stands in for Google Play services' parcel helper under the name R8 gave it, written from
 * DelegatingCallbacks, which reads a, unused, before writing its request.
 */
public final class a_2 {
    public static int a;
}
