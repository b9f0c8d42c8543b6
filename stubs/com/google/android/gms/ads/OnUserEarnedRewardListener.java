package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Stands in for the Mobile Ads SDK's OnUserEarnedRewardListener, written from RewardEarnedListener:
 * told when a rewarded ad has been watched.
 */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
