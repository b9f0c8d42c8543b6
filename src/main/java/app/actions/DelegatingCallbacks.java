/*
 * Routes several unrelated callback interfaces through one object whose single target is cast to a
 * different type in each method, so the constructor argument must match the callback that will
 * fire or a ClassCastException follows. Weather-city results update a dashboard fragment. Native
 * ad events fill or hide a theme screen's ad container. A reward grant extends an ad-free period
 * kept in preferences. A task continuation rewrites app set ID failures, the color picker click
 * saves a pulse color, and the remote call sends a parcel to the app set service.
 */
package app.actions;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.dashboard.DashboardFragment;
import app.home.HomePageFragment;
import app.home.PulseSettingsFragment;
import app.orbit.popup.NativeAdCallback;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.SettingsPage;
import appmania.launcher.orbitui.ui.activities.ThemeActivity;

import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.appset.AppSetIdClientImpl;
import com.google.android.gms.internal.appset.AppSetServiceClient;
import com.google.android.gms.internal.appset.AppSetServiceProxy;
import com.google.android.gms.internal.appset.BaseProxy;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import events.EventCallback;
import listeners.ResultListener;

public final class DelegatingCallbacks implements EventCallback, ResultListener, RemoteCall, NativeAdCallback, ColorPickerClickListener,
        Continuation {

    /**
     * Null fails only where it is dereferenced, except in accept, which treats a null target as an
     * absent payload.
     */
    public final Object target;

    public DelegatingCallbacks(Object target) {
        this.target = target;
    }

    @Override
    public void onResult(String city) {
        DashboardFragment dash = (DashboardFragment) target;
        // A non-null city is saved as chosen. Null falls back to the current-location label, but
        // only while the fragment is attached and has an activity.
        if (city != null) {
            dash.saveCity(city);
        } else if (dash.isAdded() & dash.activity != null) {
            LauncherUtils.setWeatherCity(dash.activity, dash.activity.getString(R.string.current_location));
            dash.cityView.setText(dash.activity.getString(R.string.current_location));
            // The city is read back from storage after being written, so the fetch uses the stored
            // value.
            dash.fetchWeather(dash.activity, LauncherUtils.getWeatherCity(dash.activity));
        }
    }

    @Override
    public void accept(Object client, Object taskSource) {
        try {
            BaseGmsClient baseClient = (AppSetServiceClient) client;
            TaskCompletionSource source = (TaskCompletionSource) taskSource;
            BaseProxy proxy = (AppSetServiceProxy) baseClient.getService();
            Parcel obtain = Parcel.obtain();
            // The interface token goes first so the receiving side can check the descriptor before
            // it reads the body.
            obtain.writeInterfaceToken(proxy.descriptor);
            SafeParcelable payload = (SafeParcelable) target;
            // A leading int marks whether a payload follows: 0 for none, or 1 followed by the
            // payload's own fields.
            if (payload == null) {
                obtain.writeInt(0);
            } else {
                obtain.writeInt(1);
                payload.writeToParcel(obtain, 0);
            }
            try {
                // Transaction code 1 with flag 1 (FLAG_ONEWAY) sends without waiting for an
                // answer, which is why the reply parcel is null.
                proxy.remote.transact(1, obtain, null, 1);
            } finally {
                // The parcel is recycled even when transact throws.
                obtain.recycle();
            }
            // The task completes with null as soon as the one-way send returns, not with any value
            // from the service.
            source.setResult(null);
        } catch (Throwable th) {
            // Any failure, checked or not, propagates unchanged, and the task source is left
            // uncompleted.
            throw sneakyThrow(th);
        }
    }

    @Override
    public void onNativeAdLoaded(NativeAdView nativeAdView) {
        ThemeActivity context = (ThemeActivity) target;
        // Earlier views are removed first, so the container holds only the latest ad.
        context.adContainer.removeAllViews();
        context.adContainer.addView(nativeAdView);
        Log.d("ThemeAd", "Native ad loaded");
    }

    @Override
    public void grantExtraTime() {
        AdLoadCallback load = (AdLoadCallback) target;
        // Without an activity there is nowhere to store the extension or show the toast, so the
        // grant is dropped.
        if (load.settingsPage.activity == null) {
            return;
        }
        SharedPreferences prefs = load.settingsPage.getSharedPreferences("ad_prefs",
                0);
        long firstLaunchMs = prefs.getLong("first_launch_time_ms", 0);
        long earnedMs = prefs.getLong("extra_time_earned_ms", 0);
        // Ten minutes is kept unless remote config returns a positive value. Zero, negative values
        // or a lookup exception keep the default.
        double graceMinutes = 10.0d;
        try {
            double configured = ((RemoteConfigComponent) FirebaseApp.getInstance().get(RemoteConfigComponent.class)).getDefault().getDouble("ads_grace_period_minutes");
            if (!(configured <= 0.0d)) {
                graceMinutes = configured;
            }
        } catch (Exception e) {
            // keep the default grace period
        }
        // With the default 10 minutes and nothing earned yet, graceEnd = firstLaunch + 600000 ms.
        long graceEndMs = firstLaunchMs + ((long) (graceMinutes * 60.0d * 1000.0d)) + earnedMs;
        // With value 5 the reward is 300000 ms. If now is 120000 ms past graceEnd, the stored
        // total grows by 420000; otherwise it grows by 300000.
        long rewardMs = (long) (load.value * 60.0d * 1000.0d);
        long now = System.currentTimeMillis();
        // Once the grace period is over, the time already past it is added to the reward.
        long addedMs = now > graceEndMs ? rewardMs + (now - graceEndMs) : rewardMs;
        SettingsPage settingsPage = load.settingsPage;
        SharedPreferences prefs2 = settingsPage.activity.getSharedPreferences(
                "ad_prefs", 0);
        long extraTime = prefs2.getLong("extra_time_earned_ms", 0L);
        // The earned total is read again just before adding, and apply() writes it asynchronously.
        prefs2.edit().putLong("extra_time_earned_ms", extraTime + addedMs).apply();
        settingsPage.initAds();
        // Duration 1 is LENGTH_LONG. The minutes shown are the value truncated to int, so 2.5
        // displays as 2.
        Toast.makeText(settingsPage.activity,
                settingsPage.getString(R.string.extended_by_minutes_toast_format,
                        (int) load.value), 1).show();
        if (settingsPage.bannerContainer != null) {
            // 8 is View.GONE, and each ad view is hidden only if it exists.
            settingsPage.bannerContainer.setVisibility(8);
        }
        if (settingsPage.adFrame != null) {
            settingsPage.adFrame.setVisibility(8);
        }
        LauncherUtils.showRateDialog(settingsPage, true);
    }

    @Override
    public void onNativeAdFailed() {
        ThemeActivity context = (ThemeActivity) target;
        context.adContainer.removeAllViews();
        // On failure the container is emptied and collapsed, so it leaves no blank space.
        context.adContainer.setVisibility(View.GONE);
        Log.d("ThemeAd", "Native ad failed");
    }

    @Override
    public Object then(Task task) {
        AppSetIdClientImpl client = (AppSetIdClientImpl) target;
        // Only a task that fails both the isSuccessful() and isCanceled() checks and carries an
        // ApiException is rewritten.
        if (!task.isSuccessful() && !task.isCanceled()) {
            Exception error = task.getException();
            if (error instanceof ApiException) {
                int code = ((ApiException) error).getStatusCode();
                // These codes resolve to the value from client.fallbackClient. Codes 43000 and 15
                // become failed tasks with a readable message. Other codes and other errors return
                // the original task unchanged.
                if (code == 43001 || code == 43002 || code == 43003 || code == 17) {
                    // The fallback's task replaces the failed one in the continuation chain.
                    return ((AppSetIdClient) client.fallbackClient).getAppSetIdInfo();
                }
                if (code == 43000) {
                    error = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
                    return helpers.LauncherRefresh.forException(error);
                } else if (code == 15) {
                    error = new Exception("The operation to get app set ID timed out. Please try again later.");
                    return helpers.LauncherRefresh.forException(error);
                }
            }
        }
        return task;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        PulseSettingsFragment fragment = (PulseSettingsFragment) target;
        // which carries the color chosen in the picker, and it is stored directly as the pulse
        // color value.
        LauncherUtils.setPulseColor(fragment.hostActivity, which);
        // The card style and the pulse are rebuilt only after the color is saved, so both use the
        // new value. The dialog closes last.
        fragment.applyCardStyle();
        HomePageFragment.setupPulse(fragment.hostActivity);
        dialog.dismiss();
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable passes through. The
        // RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
