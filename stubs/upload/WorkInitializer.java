package upload;

/**
 * Stands in for the data transport runtime's WorkInitializer, written from WeatherHelper kind 7:
 * makes sure pending uploads are scheduled when the runtime starts.
 */
public interface WorkInitializer {
}
