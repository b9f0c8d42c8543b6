package com.google.android.gms.ads.rewarded;

/**
 * Stands in for the Mobile Ads SDK's RewardItem, written from RewardEarnedListener: the reward a
 * watched rewarded ad grants (the app reads nothing from it).
 */
public interface RewardItem {
}
