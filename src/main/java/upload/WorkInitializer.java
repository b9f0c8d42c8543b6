package upload;

/**
 * Makes sure pending uploads are scheduled when the transport runtime starts.
 */
public interface WorkInitializer {
}
