package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stands in for the Mobile Ads SDK's NativeAdView, written from its callers (DelegatingCallbacks,
 * NativeAdCallback, WallpaperAdapter, WallpaperActivity): the frame a native ad's views are laid
 * out in, keeping which view shows the headline and which ad it shows.
 */
public class NativeAdView extends FrameLayout {
    private View headlineView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    /**
     * The ad is only stored here; the SDK's NativeAdView also registers the ad with the view so
     * that its clicks and impressions are tracked.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
