package inject;

/**
 * Stands in for javax.inject's Provider, written from WeatherHelper, whose kind 7 is the transport
 * runtime's factory: provides an instance on each get().
 */
public interface InstanceProvider {

    Object get();
}
