package com.google.android.gms.ads.nativead;

/**
 * Stands in for the Mobile Ads SDK's NativeAd, written from WallpaperActivity: the loaded ad's
 * assets. The stand-in ad's only asset is a headline naming it as an ad.
 */
public final class NativeAd {
    /**
     * This is a fixed text here; the SDK returns the headline of the ad it loaded.
     */
    public String getHeadline() {
        return "Ad";
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
