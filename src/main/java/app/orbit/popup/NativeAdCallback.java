/*
 * Receives the view of a loaded native ad, or a failure notice without details.
 */
package app.orbit.popup;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Told whether a native ad could be loaded for a screen.
 */
public interface NativeAdCallback {
    void onNativeAdLoaded(NativeAdView nativeAdView);

    void onNativeAdFailed();
}
