package app.actions;

import android.widget.Toast;

import adload.LoadError;

import appmania.launcher.orbitui.ui.SettingsPage;

import com.google.android.gms.internal.ads.Gc;

import rewarded.RewardedLoadCallback;

/**
 * Shows a rewarded ad once it loads; value is kept so the callback built from this listener can
 * read it.
 */
public final class AdLoadCallback extends RewardedLoadCallback {

    public final SettingsPage settingsPage;
    public final double value;

    public AdLoadCallback(SettingsPage settingsPage ,
                          double value) {
        this.settingsPage = settingsPage;
        this.value = value;
    }

    @Override
    public final void onAdFailedToLoad(LoadError error) {
        // A failed load only shows a short toast.
        Toast.makeText(this.settingsPage.activity, this.settingsPage.getString(2131820882), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onAdLoaded(Object ad) {
        // The loaded ad must be a Gc, or the cast throws.
        Gc rewardedAd = (Gc)ad;
        rewardedAd.b(this.settingsPage, new AppGridFragment2(this));
    }
}
