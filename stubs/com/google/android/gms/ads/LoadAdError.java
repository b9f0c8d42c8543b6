package com.google.android.gms.ads;

/**
 * Stands in for the Mobile Ads SDK's LoadAdError, written from AdLoadHandler, which shows its
 * text: why an ad did not load.
 */
public final class LoadAdError extends AdError {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
