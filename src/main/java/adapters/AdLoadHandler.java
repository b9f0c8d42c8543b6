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

/**
 * Ad load callback for four screens. The activity must match the mode or the cast throws: 0 is
 * LiveWallpaperActivity, 1 is LiveWallpaperPreviewActivity, 2 is ParallaxPreviewActivity, and any
 * other value is ParallaxWallpaperActivity.
 */
public final class AdLoadHandler extends RewardedAdLoadCallback {
    public final int mode;

    public final FragmentActivity activity;

    public AdLoadHandler(FragmentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (mode) {
            case 0: {
                LiveWallpaperActivity activity3 = (LiveWallpaperActivity) activity;
                // adLoading is reset in every branch, on failure and on success, so the screen can
                // start another load.
                activity3.adLoading = false;
                // The error text is shown as is.
                Toast.makeText(activity3.context, loadAdError.toString(), Toast.LENGTH_SHORT).show();
                // This step is skipped when alwaysEnabled holds for the context.
                if (!LauncherUtils.alwaysEnabled(activity3.context)) {
                    helpers.InterstitialAds.show(activity3, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new UiVisibilityTask(2));
                    return;
                }
                return;
            }
            case 1: {
                LiveWallpaperPreviewActivity activity4 = (LiveWallpaperPreviewActivity) activity;
                // loadedAd is cleared so a failed load never leaves an older ad behind to show.
                activity4.loadedAd = null;
                activity4.adLoading = false;
                // Both views being visible means the user is waiting on the ad. Only then is the
                // action button restored and the toast shown; otherwise the failure is silent.
                if (activity4.progressView.getVisibility() == View.VISIBLE && activity4.actionLayout.getVisibility() == View.VISIBLE) {
                    activity4.progressView.setVisibility(View.GONE);
                    activity4.actionLayout.setAlpha(1.0f);
                    activity4.actionButton.setEnabled(true);
                    Toast.makeText(activity4.context, R.string.new_ads, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            case 2: {
                ParallaxPreviewActivity activity5 = (ParallaxPreviewActivity) activity;
                activity5.loadedAd = null;
                activity5.adLoading = false;
                if (activity5.progressView.getVisibility() == View.VISIBLE && activity5.actionLayout.getVisibility() == View.VISIBLE) {
                    activity5.progressView.setVisibility(View.GONE);
                    activity5.actionLayout.setAlpha(1.0f);
                    activity5.actionButton.setEnabled(true);
                    Toast.makeText(activity5.context, R.string.new_ads, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            default: {
                ParallaxWallpaperActivity activity6 = (ParallaxWallpaperActivity) activity;
                activity6.adLoading = false;
                return;
            }
        }
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        switch (mode) {
            case 0: {
                LiveWallpaperActivity liveWallpaperActivity = (LiveWallpaperActivity) activity;
                liveWallpaperActivity.adLoading = false;
                // Each case passes its own number here, one above its mode.
                ad.setFullScreenContentCallback(new RewardedAdCallback(this, 1));
                return;
            }
            case 1: {
                LiveWallpaperPreviewActivity activity3 = (LiveWallpaperPreviewActivity) activity;
                activity3.loadedAd = ad;
                activity3.adLoading = false;
                // If the user is waiting, the ad is shown at once. Otherwise it stays in loadedAd
                // for later.
                if (activity3.progressView.getVisibility() == View.VISIBLE && activity3.actionLayout.getVisibility() == View.VISIBLE) {
                    activity3.progressView.setVisibility(View.GONE);
                    activity3.actionLayout.setAlpha(1.0f);
                    activity3.actionButton.setEnabled(true);
                    activity3.showAd();
                }
                ad.setFullScreenContentCallback(new RewardedAdCallback(this, 2));
                return;
            }
            case 2: {
                ParallaxPreviewActivity activity4 = (ParallaxPreviewActivity) activity;
                activity4.loadedAd = ad;
                activity4.adLoading = false;
                if (activity4.progressView.getVisibility() == View.VISIBLE && activity4.actionLayout.getVisibility() == View.VISIBLE) {
                    activity4.progressView.setVisibility(View.GONE);
                    activity4.actionLayout.setAlpha(1.0f);
                    activity4.actionButton.setEnabled(true);
                    activity4.showAd();
                }
                ad.setFullScreenContentCallback(new RewardedAdCallback(this, 3));
                return;
            }
            default: {
                ParallaxWallpaperActivity activity5 = (ParallaxWallpaperActivity) activity;
                activity5.adLoading = false;
                ad.setFullScreenContentCallback(new RewardedAdCallback(this, 4));
                return;
            }
        }
    }
}
