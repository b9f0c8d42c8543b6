package fragments;

import android.util.Log;

import compat.ApiCompat;

/**
 * Stands in for the Mobile Ads SDK's process-wide singleton (AppUtils reads it under this name):
 * its API-level helper and its error reporter.
 */
public final class AppDrawerFragment {
    public static final AppDrawerFragment instance = new AppDrawerFragment();

    public final ApiCompat apiCompat = new ApiCompat();
    public final ErrorReporter errorReporter = new ErrorReporter();

    /** Records errors the SDK caught, by where they happened. */
    public static final class ErrorReporter {
        public void report(String where, Throwable error) {
            Log.w("Ads", where, error);
        }
    }
}
