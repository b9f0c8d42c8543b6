package upload;

/**
 * Stands in for the data transport runtime's Uploader, written from WeatherHelper kind 7 and
 * app.tasks.BackgroundTask: uploads the stored events of one backend.
 */
public interface Uploader {
}
