package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stands in for the Mobile Ads SDK's RewardedAd, written from its callers (DeferredAction,
 * AdLoadHandler, AdLoadCallback): there is no ad network here, so a load for any ad unit id
 * succeeds with an ad that has nothing to show, and showing it reports, on the main thread,
 * opened, reward earned, then closed. An ad shows once; an empty ad unit id fails to load.
 */
public final class RewardedAd {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback contentCallback;
    private boolean shown;

    private RewardedAd() {
    }

    /**
     * With a non-empty ad unit id, loading always succeeds here without any network request; the
     * SDK fetches an ad and can report a failure.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            main.post(() -> callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id")));
        } else {
            main.post(() -> callback.onAdLoaded(new RewardedAd()));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback contentCallback) {
        this.contentCallback = contentCallback;
    }

    /**
     * The activity is ignored and nothing is drawn here, and the reward is always granted. The SDK
     * shows the ad full screen and grants the reward only after the user has watched it.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback callback = contentCallback;
        boolean again = shown;
        shown = true;
        main.post(() -> {
            if (again) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                }
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            rewardListener.onUserEarnedReward(new RewardItem() {
            });
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
