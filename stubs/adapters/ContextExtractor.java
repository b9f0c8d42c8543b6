package adapters;

import android.content.Context;

/**
 * Stands in for Firebase's library-version extractor: reads a version from the app's context.
 */
public interface ContextExtractor {
    String extract(Context context);
}
