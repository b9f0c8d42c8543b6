package logging;

import android.util.Log;

/**
 * Stands in for the Mobile Ads SDK's logger.
 */
public final class ErrorLog {
    public static void error(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
