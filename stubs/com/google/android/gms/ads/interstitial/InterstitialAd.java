package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stands in for the Mobile Ads SDK's InterstitialAd, written from its callers (the interstitial
 * helper c_2, InterstitialAdCallback): there is no ad network here, so a load for any ad unit
 * id succeeds with an ad that has nothing to show, and showing it reports, on the main thread,
 * opened then closed. An ad shows once; an empty ad unit id fails to load.
 */
public final class InterstitialAd {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback contentCallback;
    private boolean shown;

    private InterstitialAd() {
    }

    /**
     * With a non-empty ad unit id, loading always succeeds here without any network request; the
     * SDK fetches an ad and can report a failure, for example when no ad is available.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            main.post(() -> callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id")));
        } else {
            main.post(() -> callback.onAdLoaded(new InterstitialAd()));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback contentCallback) {
        this.contentCallback = contentCallback;
    }

    /**
     * The activity is ignored and nothing is drawn here; only the callbacks are posted. The SDK
     * shows the ad full screen over the activity until the user closes it.
     */
    public void show(Activity activity) {
        FullScreenContentCallback callback = contentCallback;
        boolean again = shown;
        shown = true;
        if (callback != null) {
            main.post(() -> {
                if (again) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                    return;
                }
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            });
        }
    }
}
