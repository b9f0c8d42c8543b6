package com.google.android.gms.ads.internal;

import android.util.Log;

/**
 * Stands in for the Mobile Ads SDK's process-wide singleton, written from AppUtils: its error
 * reporter.
 */
public final class SdkSingleton {
    public static final SdkSingleton instance = new SdkSingleton();

    public final ErrorReporter errorReporter = new ErrorReporter();

    /** Records errors the SDK caught, by where they happened. */
    public static final class ErrorReporter {
        public void report(String where, Throwable error) {
            Log.w("Ads", where, error);
        }
    }
}
