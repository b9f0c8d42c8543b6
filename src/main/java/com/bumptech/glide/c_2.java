package com.bumptech.glide;

import android.app.Activity;

import app.orbit.popup.InterstitialAdCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The interstitial ad: A loads one (or shows the one already loaded) and G shows it. The callback
 * runs when the ad is closed, or at once when no ad could be had. b is the loaded ad, c is set
 * while one loads.
 */
public final class c_2 {
    public static InterstitialAd b;
    public static boolean c;

    public static void A(Activity activity, String adUnitId, Runnable callback) {
        if (b != null) {
            G(activity, callback);
            return;
        }
        if (c) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        c = true;
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdCallback(activity, callback));
    }

    public static void G(Activity activity, Runnable callback) {
        InterstitialAd ad = b;
        // An ad is shown once only.
        b = null;
        if (ad == null || activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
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
