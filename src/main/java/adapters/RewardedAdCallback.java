/*
 * Resets the screen that showed a rewarded ad once the ad closes or cannot be shown. The screen
 * number decides which activity type handler.activity is cast to and which field is reset.
 */
package adapters;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import appmania.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import appmania.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import appmania.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;

/**
 * What happens when a rewarded ad of one of the four wallpaper screens closes (screen = the
 * screen's AdLoadHandler mode + 1). The shown ad is used up, so the previews drop it; the lists
 * take taps again.
 */
public final class RewardedAdCallback extends FullScreenContentCallback {
    public final AdLoadHandler handler;
    /**
     * 1 is the live wallpaper list, 2 the live wallpaper preview, 3 the parallax preview, and any
     * other value the parallax wallpaper list; if the number does not match the activity, the cast
     * throws ClassCastException.
     */
    public final int screen;

    public RewardedAdCallback(AdLoadHandler handler, int screen) {
        this.handler = handler;
        this.screen = screen;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        switch (screen) {
            case 1:
                ((LiveWallpaperActivity) handler.activity).clickEnabled = true;
                return;
            case 2:
                ((LiveWallpaperPreviewActivity) handler.activity).loadedAd = null;
                return;
            case 3:
                ((ParallaxPreviewActivity) handler.activity).loadedAd = null;
                return;
            // Any value other than 1 to 3 lands here, not only 4, and it clears the parallax
            // list's adLoading flag.
            default:
                ((ParallaxWallpaperActivity) handler.activity).adLoading = false;
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A failed show leaves the ad as unusable as a closed one, so the same reset runs.
        onAdDismissedFullScreenContent();
    }
}
