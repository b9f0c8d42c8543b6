package initializing;

import upload.WorkInitializer;

/**
 * Supplies the work initializer of the transport runtime.
 */
public interface InitializerProvider {

    WorkInitializer get();
}
