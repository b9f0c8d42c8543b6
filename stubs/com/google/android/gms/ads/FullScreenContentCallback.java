package com.google.android.gms.ads;

/**
 * Stands in for the Mobile Ads SDK's FullScreenContentCallback, written from its subclasses (the
 * ad callback d, the interstitial helper c_2): told when a full-screen ad opens, is closed or
 * can't be shown. Each event is ignored unless overridden.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
