package inject;

/**
 * Provides an instance on each get().
 */
public interface InstanceProvider {

    Object get();
}
