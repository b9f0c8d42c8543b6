package com.google.android.gms.ads;

/**
 * Stands in for the Mobile Ads SDK's AdLoadCallback, written from its subclasses
 * (AdLoadHandler, AdLoadCallback, InterstitialAdCallback): told on the main thread whether an
 * ad loaded.
 */
public abstract class AdLoadCallback<AdT> {
    public abstract void onAdLoaded(AdT ad);

    public abstract void onAdFailedToLoad(LoadAdError loadAdError);
}
