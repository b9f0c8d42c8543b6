/*
 * Applies a chosen built-in theme in a fixed order: close the preview dialog, store the theme id,
 * hide the native ad, then run ActionTask kind 7. The premium check picks how that task runs:
 * posted to the current thread's looper, or handed to the interstitial helper with the ad unit id.
 * The same task object type is used on both paths, so the theme is always stored before the task
 * can read it.
 */
package adapters;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import app.actions.ActionTask;
import app.actions.LauncherUtils;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.activities.ThemeActivity;

/**
 * Apply button of a built-in theme preview: the theme id is saved, and ActionTask 7 refreshes
 * the launcher and restarts it. Without premium an interstitial is shown first.
 */
public final class ApplyThemeClickListener implements View.OnClickListener {
    public final ThemeActivity activity;
    /**
     * Kept apart from activity: onClick uses context for the preferences and the premium check,
     * and activity for the task and the ad.
     */
    public final ThemeActivity context;
    public final String adUnitId;
    public final String theme;
    public final RelativeLayout adContainer;
    public final Dialog dialog;

    public ApplyThemeClickListener(ThemeActivity activity, ThemeActivity context, String adUnitId, String theme, RelativeLayout adContainer, Dialog dialog) {
        this.activity = activity;
        this.context = context;
        this.adUnitId = adUnitId;
        this.theme = theme;
        this.adContainer = adContainer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // apply() updates the in-memory preferences at once and writes to disk later, so reads
        // made after this line already see the new theme.
        MainActivity.getPrefs(context).edit().putString("launcher_theme", theme).apply();
        // The native ad leaves the screen while the launcher restarts.
        adContainer.setVisibility(View.GONE);
        if (LauncherUtils.alwaysEnabled(context)) {
            // A Handler made with no looper binds to the current thread's looper, so the task runs
            // after this click returns, not inside it.
            new Handler().post(new ActionTask(activity, 7));
        } else {
            // The helper receives the task rather than running it here, so when the task runs is
            // up to the helper.
            helpers.InterstitialAds.show(activity, adUnitId, new ActionTask(activity, 7));
        }
    }
}
