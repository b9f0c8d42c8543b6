/*
 * Callback for a Google Mobile Ads rewarded ad started from the settings page. A load failure
 * shows a short toast. A loaded ad is shown at once with a RewardEarnedListener that wraps this
 * callback, so the reward handler can reach settingsPage and value.
 */
package app.actions;

import android.widget.Toast;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.SettingsPage;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class AdLoadCallback extends RewardedAdLoadCallback {

    public final SettingsPage settingsPage;
    public final double value;

    public AdLoadCallback(SettingsPage settingsPage ,
                          double value) {
        this.settingsPage = settingsPage;
        this.value = value;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Toast.makeText(this.settingsPage.activity, this.settingsPage.getString(R.string.ad_load_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        // Shows the ad over the settings page as soon as it loads; the listener receives this
        // callback.
        ad.show(this.settingsPage, new RewardEarnedListener(this));
    }
}
