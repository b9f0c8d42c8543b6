package upload;

/**
 * Supplies the uploader of the transport runtime.
 */
public interface UploaderProvider {

    Uploader get();
}
