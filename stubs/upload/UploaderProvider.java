package upload;

/**
 * Stands in for the javax.inject Provider of the data transport runtime's Uploader, written from
 * WeatherHelper kind 7.
 */
public interface UploaderProvider {

    Uploader get();
}
