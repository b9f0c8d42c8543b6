package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Stands in for the Mobile Ads SDK's InterstitialAdLoadCallback, written from
 * InterstitialAdCallback: the load callback of an interstitial ad.
 */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
