package m3;

/**
 * Stands in for Google Play services' RemoteCall under the name R8 gave it, written from
 * DelegatingCallbacks: the work a Google API call does on its connected client, completing the
 * task source when it is done.
 */
public interface j_2 {
    void b(Object client, Object taskSource);
}
