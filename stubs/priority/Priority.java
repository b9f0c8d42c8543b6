package priority;

/**
 * Stands in for the data transport runtime's Priority, written from WeatherHelper.build and
 * EventContext: the upload priority of a backend.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
