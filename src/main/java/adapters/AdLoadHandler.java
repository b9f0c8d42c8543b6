/*
 * Handles the outcome of a rewarded-ad load for one of four wallpaper screens, picked by mode: 0
 * is LiveWallpaperActivity, 1 is LiveWallpaperPreviewActivity, 2 is ParallaxPreviewActivity, and
 * any other value is ParallaxWallpaperActivity. Each callback casts the stored activity to the
 * class for its mode, so the caller must pass a matching pair or the cast throws
 * ClassCastException. Both outcomes clear the screen's adLoading flag. A loaded ad gets a
 * RewardedAdCallback whose mode (1 to 4) follows this handler's mode, and the two preview screens
 * also keep it in loadedAd. If a preview screen is in its waiting state, the callback ends that
 * state and either shows the ad or shows a toast.
 */
package adapters;

import android.view.View;
import android.widget.Toast;

import app.actions.LauncherUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import appmania.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import appmania.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;

import app.tasks.UiVisibilityTask;

public final class AdLoadHandler extends RewardedAdLoadCallback {
    /**
     * Chooses both the activity class the callbacks cast to and the branch they run; values other
     * than 0, 1 and 2 all take the ParallaxWallpaperActivity branch.
     */
    public final int mode;

    /**
     * Held as the general FragmentActivity type and cast per mode in each callback.
     */
    public final FragmentActivity activity;

    public AdLoadHandler(FragmentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (mode) {
            case 0: {
                LiveWallpaperActivity liveWallpaperActivity = (LiveWallpaperActivity) activity;
                liveWallpaperActivity.adLoading = false;
                // The error text is shown as is.
                Toast.makeText(liveWallpaperActivity.context, loadAdError.toString(), Toast.LENGTH_SHORT).show();
                // Mode 0 only: when LauncherUtils.alwaysEnabled is false, an interstitial is shown
                // through InterstitialAds with a UiVisibilityTask(2) after the failed rewarded
                // load; otherwise nothing more happens.
                if (!LauncherUtils.alwaysEnabled(liveWallpaperActivity.context)) {
                    helpers.InterstitialAds.show(liveWallpaperActivity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new UiVisibilityTask(2));
                    return;
                }
                return;
            }
            case 1: {
                LiveWallpaperPreviewActivity livePreviewActivity = (LiveWallpaperPreviewActivity) activity;
                // Clears any ad kept from an earlier load, so the screen holds no ad after this
                // failure.
                livePreviewActivity.loadedAd = null;
                livePreviewActivity.adLoading = false;
                // The waiting state is progress and action layout both visible; only then is the
                // progress hidden, the action layout set to full alpha and the button re-enabled
                // before the new_ads toast. Otherwise the failure only resets the two fields
                // above.
                if (livePreviewActivity.progressView.getVisibility() == View.VISIBLE && livePreviewActivity.actionLayout.getVisibility() == View.VISIBLE) {
                    livePreviewActivity.progressView.setVisibility(View.GONE);
                    livePreviewActivity.actionLayout.setAlpha(1.0f);
                    livePreviewActivity.actionButton.setEnabled(true);
                    Toast.makeText(livePreviewActivity.context, R.string.new_ads, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            case 2: {
                // Same steps as mode 1, applied to the parallax preview screen's fields.
                ParallaxPreviewActivity parallaxPreviewActivity = (ParallaxPreviewActivity) activity;
                parallaxPreviewActivity.loadedAd = null;
                parallaxPreviewActivity.adLoading = false;
                if (parallaxPreviewActivity.progressView.getVisibility() == View.VISIBLE && parallaxPreviewActivity.actionLayout.getVisibility() == View.VISIBLE) {
                    parallaxPreviewActivity.progressView.setVisibility(View.GONE);
                    parallaxPreviewActivity.actionLayout.setAlpha(1.0f);
                    parallaxPreviewActivity.actionButton.setEnabled(true);
                    Toast.makeText(parallaxPreviewActivity.context, R.string.new_ads, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            default: {
                // The fallback branch only resets the loading flag; no toast is shown and no ad
                // field is touched.
                ParallaxWallpaperActivity parallaxWallpaperActivity = (ParallaxWallpaperActivity) activity;
                parallaxWallpaperActivity.adLoading = false;
                return;
            }
        }
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        switch (mode) {
            case 0: {
                // Mode 0 does not keep the ad in a field; it only clears the flag and attaches
                // callback mode 1.
                LiveWallpaperActivity liveWallpaperActivity = (LiveWallpaperActivity) activity;
                liveWallpaperActivity.adLoading = false;
                ad.setFullScreenContentCallback(new RewardedAdCallback(this, 1));
                return;
            }
            case 1: {
                LiveWallpaperPreviewActivity livePreviewActivity = (LiveWallpaperPreviewActivity) activity;
                // loadedAd is assigned before the waiting check, so showAd below runs with the new
                // ad already in place.
                livePreviewActivity.loadedAd = ad;
                livePreviewActivity.adLoading = false;
                // If the screen is waiting, its wait UI is undone and the ad is shown at once; if
                // not, the ad stays in loadedAd for later use.
                if (livePreviewActivity.progressView.getVisibility() == View.VISIBLE && livePreviewActivity.actionLayout.getVisibility() == View.VISIBLE) {
                    livePreviewActivity.progressView.setVisibility(View.GONE);
                    livePreviewActivity.actionLayout.setAlpha(1.0f);
                    livePreviewActivity.actionButton.setEnabled(true);
                    livePreviewActivity.showAd();
                }
                // Handler modes 1, 2 and default map to RewardedAdCallback modes 2, 3 and 4, one
                // step above this handler's mode.
                ad.setFullScreenContentCallback(new RewardedAdCallback(this, 2));
                return;
            }
            case 2: {
                ParallaxPreviewActivity parallaxPreviewActivity = (ParallaxPreviewActivity) activity;
                // Mirrors mode 1 for the parallax preview screen, with callback mode 3.
                parallaxPreviewActivity.loadedAd = ad;
                parallaxPreviewActivity.adLoading = false;
                if (parallaxPreviewActivity.progressView.getVisibility() == View.VISIBLE && parallaxPreviewActivity.actionLayout.getVisibility() == View.VISIBLE) {
                    parallaxPreviewActivity.progressView.setVisibility(View.GONE);
                    parallaxPreviewActivity.actionLayout.setAlpha(1.0f);
                    parallaxPreviewActivity.actionButton.setEnabled(true);
                    parallaxPreviewActivity.showAd();
                }
                ad.setFullScreenContentCallback(new RewardedAdCallback(this, 3));
                return;
            }
            default: {
                // Any mode above 2 lands here, clearing the flag and attaching callback mode 4
                // without storing the ad.
                ParallaxWallpaperActivity parallaxWallpaperActivity = (ParallaxWallpaperActivity) activity;
                parallaxWallpaperActivity.adLoading = false;
                ad.setFullScreenContentCallback(new RewardedAdCallback(this, 4));
                return;
            }
        }
    }
}
