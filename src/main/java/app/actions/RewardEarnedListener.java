/*
 * Turns an earned rewarded-ad reward into extra ad-free time by wrapping the stored callback in
 * DelegatingCallbacks and calling grantExtraTime. The RewardItem's type and amount are never read.
 */
package app.actions;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Reward listener of the settings page's rewarded ad: the earned reward extends the ad-free time.
 */
public final class RewardEarnedListener implements OnUserEarnedRewardListener {

    public final AdLoadCallback callback;

    public RewardEarnedListener(AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        // A fresh DelegatingCallbacks is built for each reward, so this listener keeps no state
        // between rewards.
        new DelegatingCallbacks(this.callback).grantExtraTime();
    }
}
