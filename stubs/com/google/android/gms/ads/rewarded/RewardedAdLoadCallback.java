package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Stands in for the Mobile Ads SDK's RewardedAdLoadCallback, written from AdLoadHandler and
 * AdLoadCallback: the load callback of a rewarded ad.
 */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
