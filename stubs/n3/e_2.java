package n3;

/**
 * Stands in for Google Play services' BaseGmsClient under the name R8 gave it, written from
 * DelegatingCallbacks: t() gives the interface of the connected service.
 */
public abstract class e_2 {
    public abstract Object t();
}
