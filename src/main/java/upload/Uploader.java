package upload;

/**
 * Uploads the stored events of one backend for the transport runtime.
 */
public interface Uploader {
}
