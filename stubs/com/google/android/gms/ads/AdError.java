package com.google.android.gms.ads;

/**
 * Stands in for the Mobile Ads SDK's AdError, written from its callers (the ad callback d): why
 * an ad could not be loaded or shown.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + "}";
    }
}
