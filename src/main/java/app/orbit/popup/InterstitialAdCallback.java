package app.orbit.popup;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Ad load listener. On failure it runs the callback directly; on success it hands the callback on
 * together with the loaded ad.
 */
public final class InterstitialAdCallback extends InterstitialAdLoadCallback {
    public final Activity activity;
    public final Runnable callback;

    public InterstitialAdCallback(Activity activity, Runnable runnable) {
        this.activity = activity;
        this.callback = runnable;
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // Failure resets loadedAd and loading and still runs the callback, so the caller goes on
        // without an ad. The callback may be null.
        helpers.InterstitialAds.loadedAd = null;
        helpers.InterstitialAds.loading = false;
        Runnable runnable = this.callback;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdLoaded(InterstitialAd ad) {
        helpers.InterstitialAds.loadedAd = ad;
        helpers.InterstitialAds.loading = false;
        helpers.InterstitialAds.showLoaded(this.activity, this.callback);
    }
}
