package l3;

/**
 * Stands in for Google Play services' ApiException under the name R8 gave it, written from
 * DelegatingCallbacks: n is the failure's status, whose n is the status code.
 */
public class e_2 extends Exception {
    public Status n;

    /** The status of a failed call. */
    public static final class Status {
        public int n;
    }
}
