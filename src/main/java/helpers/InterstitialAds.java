/*
 * Keeps at most one loaded ad in static fields shared by all callers. A show call made while a
 * load is in progress does not queue; it runs its callback straight away. The load result goes to
 * InterstitialAdCallback, which is handed the activity and the callback.
 */
package helpers;

import android.app.Activity;

import app.orbit.popup.InterstitialAdCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The interstitial ad: show loads one (or shows the one already loaded) and showLoaded shows it.
 * The callback runs when the ad is closed, or at once when no ad could be had. loading is set
 * while one loads.
 */
public final class InterstitialAds {
    public static InterstitialAd loadedAd;
    public static boolean loading;

    public static void show(Activity activity, String adUnitId, Runnable callback) {
        if (loadedAd != null) {
            showLoaded(activity, callback);
            return;
        }
        if (loading) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        loading = true;
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdCallback(activity, callback));
    }

    public static void showLoaded(Activity activity, Runnable callback) {
        InterstitialAd ad = loadedAd;
        // An ad is shown once only.
        loadedAd = null;
        // A finishing activity cannot host the ad. The callback then runs at once and the ad is
        // dropped, since the field was already cleared.
        if (ad == null || activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        // The callback is attached before show, so the dismissal is reported to the caller.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (callback != null) {
                    callback.run();
                }
            }
        });
        ad.show(activity);
    }
}
