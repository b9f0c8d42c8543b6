package fragments;

import android.util.Log;

/**
 * Stands in for the Mobile Ads SDK's process-wide singleton (AppUtils reads it under this name):
 * its error reporter.
 */
public final class AppDrawerFragment {
    public static final AppDrawerFragment instance = new AppDrawerFragment();

    public final ErrorReporter errorReporter = new ErrorReporter();

    /** Records errors the SDK caught, by where they happened. */
    public static final class ErrorReporter {
        public void report(String where, Throwable error) {
            Log.w("Ads", where, error);
        }
    }
}
