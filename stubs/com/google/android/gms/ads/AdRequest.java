package com.google.android.gms.ads;

/**
 * Stands in for the Mobile Ads SDK's AdRequest, written from its callers (SettingsPage,
 * DeferredAction): one ad request; the stand-in ads take no targeting.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
