package app.orbit.popup;

import android.app.Activity;

import adcore.AdLoadError;
import ads.AdLoadListener;
import ads.LoadedAd;

/**
 * Ad load listener. On failure it runs the callback directly; on success it hands the callback on
 * together with the loaded ad.
 */
public final class InterstitialAdCallback extends AdLoadListener {
    public final Activity activity;
    public final Runnable callback;

    public InterstitialAdCallback(Activity activity, Runnable runnable) {
        this.activity = activity;
        this.callback = runnable;
    }

    @Override // ads.AdLoadListener
    public final void onLoadFailed(AdLoadError loadAdError) {
        // Failure resets b and c and still runs the callback, so the caller goes on without an ad.
        // The callback may be null.
        com.bumptech.glide.c_2.b = null;
        com.bumptech.glide.c_2.c = false;
        Runnable runnable = this.callback;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override // ads.AdLoadListener
    public final void onLoaded(Object obj) {
        com.bumptech.glide.c_2.b = (LoadedAd) obj;
        com.bumptech.glide.c_2.c = false;
        com.bumptech.glide.c_2.G(this.activity, this.callback);
    }
}
