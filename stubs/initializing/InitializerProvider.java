package initializing;

import upload.WorkInitializer;

/**
 * Stands in for the javax.inject Provider of the data transport runtime's WorkInitializer, written
 * from WeatherHelper kind 7.
 */
public interface InitializerProvider {

    WorkInitializer get();
}
