/*
 * A single Runnable that turns an integer action code into one small UI step and casts the stored
 * target to the type that step expects. Callers post it to a Handler or View, so the step runs
 * later on that queue's thread. The code in action must match the runtime type of target, or the
 * cast throws ClassCastException. Some steps chain: code 7 posts a code 6 task that wraps itself
 * one second later, and code 10 re-posts itself every 16 ms. Any unlisted code falls to the
 * default branch, which treats the target as a FragmentActivity and opens the dialer.
 */
package app.actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.UserHandle;
import android.util.Log;
import android.util.LruCache;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import adapters.BitmapTarget;
import adapters.PageTileHolder;
import adapters.MultiTypeAdapter;
import adapters.WallpaperTask;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.home.AppDrawerFragment;
import app.home.CategoryFragment;
import app.home.HomeGridFragment;
import app.home.ItemShadowBuilder;
import app.home.ShortcutIconClickListener;
import app.home.SearchFragment;
import app.home.ThemeClickListener;
import app.home.ThemeSettingsFragment;
import app.orbit.popup.AppGridAdapter;
import app.orbit.popup.AppsGridFragment;
import app.orbit.popup.CategoryClickListener;
import app.orbit.popup.ClickAction;
import app.orbit.popup.LiveWallpaperEngine;
import app.orbit.popup.PopupClickListener;
import app.orbit.popup.RecentFragment;
import app.orbit.popup.ShortcutPopupHelper;
import app.orbit.popup.SwipeListener;
import util.AppUtils;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.NewBillingPage;
import appmania.launcher.orbitui.ui.SettingsPage;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import appmania.launcher.orbitui.ui.activities.ThemeActivity;
import appmania.launcher.orbitui.ui.activities.WallpaperActivity;
import appmania.launcher.orbitui.ui.customs.BoltWaveProgressView;
import appmania.launcher.orbitui.ui.customs.LockedAppsActivity;
import appmania.launcher.orbitui.ui.customs.UninstallActivity;
import appmania.launcher.orbitui.ui.dialer.DialerActivity;

import loaders.ContactsLoadTask;
import watchers.SearchTextWatcher;

public final class ActionTask implements Runnable {
    /**
     * Selects the branch in run(); each branch reads target as one fixed type, so the two fields
     * must be set together.
     */
    public final int action;
    public final Object target;

    public ActionTask(Object target, int action){
        this.action = action;
        this.target=target;
    }

    @Override
    public final void run() {

        switch (action) {
            // Hides the home grid's menu panel.
            case 27:
                ((HomeGridFragment) this.target).menuPanel.setVisibility(View.GONE);
                return;

            // Posted by BottomWidgetListener 300 ms after it saves the widget choice and
            // broadcasts the reload, so the settings dialog closes after that broadcast is sent.
            case 0 :
                BottomWidgetListener listener = (BottomWidgetListener) this.target;
                listener.dialog.dismiss();
                return;

            // Rebuilds the theme preview before showing the overlay on top of it.
            case 26 :
                ThemeClickListener themeClickListener = (ThemeClickListener)this.target;
                themeClickListener.themeFragment.refreshPreview();
                themeClickListener.themeFragment.overlay.setVisibility(View.VISIBLE);
                return;

            // Opens the billing page from a settings row.
            case 1 :
                SettingsRowListener rowListener = (SettingsRowListener) this.target;
                rowListener.page.startActivity(new Intent(rowListener.page.activity, NewBillingPage.class));
                return;

            // Opens the settings page, then runs a FollowUpTask with code 13 one second later on a
            // new Handler.
            case 28 :
                ShortcutIconClickListener shortcutIconClickListener = (ShortcutIconClickListener) this.target;
                shortcutIconClickListener.fragment.startActivity(new Intent(shortcutIconClickListener.fragment.activity, SettingsPage.class));
                new Handler().postDelayed(new tasks.FollowUpTask(13), 1000L);
                return;

            // Builds a feedback mail with device details appended below a separator line.
            case 2:
                SettingsRowListener feedbackRow = (SettingsRowListener)this.target;
                SettingsPage page = feedbackRow.page;
                // Stays "Unknown" when the package lookup throws; the exception is printed and the
                // mail is still sent.
                String version = "Unknown";
                try {
                    PackageInfo pInfo = page.activity.getPackageManager().getPackageInfo(page.activity.getPackageName(), 0);
                    version = pInfo.versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String details = "\n\n--------------------------------" +
                        "\nPlease do not delete this section:" +
                        "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL +
                        "\nAndroid Version: " + Build.VERSION.RELEASE +
                        "\nApp Version: " + version;

                // ACTION_SENDTO with bare mailto: data limits the chooser to mail handlers;
                // recipient, subject and body go in the extras.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Orbit Sci-Fi Launcher");
                intent.putExtra(Intent.EXTRA_TEXT, details);

                // With no matching handler, startActivity throws ActivityNotFoundException and a
                // short toast replaces the chooser.
                try {
                    page.activity.startActivity(Intent.createChooser(intent, "Send Feedback via..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    android.widget.Toast.makeText(page.activity, "No email client installed.", android.widget.Toast.LENGTH_SHORT).show();
                }
                return;

            case 3:
                // The BitmapTarget's own target must be the LiveWallpaperActivity; any exception
                // from the cast or from stopping playback is printed and swallowed.
                BitmapTarget loadRequest = (BitmapTarget)this.target;

                try {
                    LiveWallpaperActivity.stopPlayback((LiveWallpaperActivity)loadRequest.target);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            case 4:
                ((LiveWallpaperActivity)((MultiTypeAdapter)this.target).host).ready = true;
                return;

            case 5:
                PageTileHolder pageTileHolder = (PageTileHolder) this.target;
                // Only when a tint card exists: show the tint and hide the back button together.
                if (pageTileHolder.page.tintCard != null) {
                    pageTileHolder.page.tintCard.setVisibility(View.VISIBLE);
                    pageTileHolder.page.backButton.setVisibility(View.GONE);
                }
                return;


            case 6:
                // the target is the ActionTask posted by case 7, which holds the ThemeActivity
                ThemeActivity activity = (ThemeActivity)((ActionTask)this.target).target;
                // A null context means the activity is no longer usable, so nothing is finished or
                // restarted.
                if (activity.context == null) return;
                activity.finish();
                activity.startActivity(new Intent(activity.context, MainActivity.class));
                return;

            case 7:
                // Applies a new icon theme, then schedules the relaunch step with code 6.
                ThemeActivity themeActivity = (ThemeActivity)this.target;
                if (themeActivity.context == null) return;
                LruCache iconCache = LauncherUtils.ICON_CACHE;
                // Clearing the shared icon cache forces icons to be resolved again with the new
                // theme; the call is skipped when the cache is null.
                if (iconCache != null) iconCache.evictAll();
                Toast.makeText(themeActivity.context, themeActivity.getString(R.string.applying_icons), Toast.LENGTH_LONG).show();
                // Search, drawer list and home icons are refreshed in that order, between the
                // "applying" and "applied" toasts.
                helpers.LauncherRefresh.updateSearch(themeActivity.context);
                helpers.LauncherRefresh.rearrangeAppList(themeActivity.context);
                helpers.LauncherRefresh.reloadHomeIcons(themeActivity.context);
                Toast.makeText(themeActivity.context, themeActivity.getString(R.string.theme_applied), Toast.LENGTH_SHORT).show();
                Handler handler = new Handler();
                // Passes this task, not the activity, so code 6 reaches the ThemeActivity through
                // this task's target and finishes it into MainActivity after 1000 ms.
                handler.postDelayed(new ActionTask(this, 6), 1000L);
                return;

            case 8:
                ((WallpaperActivity)((WallpaperTask)this.target).target).overlayView.setVisibility(View.INVISIBLE);
                return;

            case 9:
                AppsGridFragment gridFragment = (AppsGridFragment)this.target;
                View progressBar = gridFragment.progressBar;
                // Hides the grid's progress bar; skipped when the bar is null.
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                return;

            case 10:
                // Animation loop: each run advances phase by step, redraws, and re-posts itself 16
                // ms later, about 62 frames a second; with step 0.1 the phase grows by about 6.2
                // per second until the view's queue drops this runnable.
                BoltWaveProgressView boltWaveProgressView = (BoltWaveProgressView)this.target;
                boltWaveProgressView.phase += boltWaveProgressView.step;
                boltWaveProgressView.invalidate();
                boltWaveProgressView.postDelayed(this, 16L);
                return;

            case 11:
                LiveWallpaperEngine engine = (LiveWallpaperEngine)this.target;
                // Pauses only a player that exists and is playing; otherwise the timeout does
                // nothing.
                if (engine.mediaPlayer != null && engine.mediaPlayer.isPlaying()) {
                    engine.mediaPlayer.pause();
                    Log.d("LiveWallService", "Paused video after timeout");
                    return;
                }
                return;
            case 12:
                ((LockedAppsActivity)((ListItemClickListener)this.target).owner).refresh();
                return;

            case 13:
                // Clears the row highlight, closes any open shortcut popup, then opens the
                // uninstall screen with the package name in the "package_name" extra.
                CategoryClickListener categoryClickListener = (CategoryClickListener) this.target;
                ((LinearLayout) categoryClickListener.target).setBackgroundColor(Color.TRANSPARENT);
                if (ShortcutPopupHelper.popupWindow != null) ShortcutPopupHelper.popupWindow.dismiss();
                Activity hostActivity = (FragmentActivity) categoryClickListener.listener;

                Intent uninstallIntent = new Intent(hostActivity, UninstallActivity.class);
                uninstallIntent.putExtra("package_name", (String) categoryClickListener.value);
                hostActivity.startActivity(uninstallIntent);
                return;

            case 14:
                // Codes 14 and 15 both close the popup and set alphabetical sorting, on for 14 and
                // off for 15.
                if (ShortcutPopupHelper.popupWindow != null) ShortcutPopupHelper.popupWindow.dismiss();
                ShortcutPopupHelper.setAlphaSortAndNotify(((PopupClickListener)this.target).activity, true);
                return;

            case 15:
                if (ShortcutPopupHelper.popupWindow != null) ShortcutPopupHelper.popupWindow.dismiss();
                ShortcutPopupHelper.setAlphaSortAndNotify(((PopupClickListener)this.target).activity, false);
                return;

            case 16:
                // Asks the recent-apps fragment to reload through a local broadcast tied to the
                // info's host activity.
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance((FragmentActivity) ((AppInfoClickListener)this.target).info.host);
                Intent reloadIntent = new Intent("RELOAD_RECENT_FRAGMENT");
                localBroadcastManager.sendBroadcast(reloadIntent);
                break;

            case 17:
                // Closes the info dialog before locking the app for the host activity.
                AppInfoClickListener infoListener = (AppInfoClickListener)this.target;
                infoListener.dialog.dismiss();
                ShortcutPopupHelper.lockApp((FragmentActivity) infoListener.info.host, infoListener.info.packageName);
                return;

            case 18:
                // Opens the system details page for the package stored in the listener's data.
                ActionClickListener actionClickListener = (ActionClickListener)this.target;
                Activity context = (FragmentActivity) actionClickListener.context;
                if (ShortcutPopupHelper.popupWindow != null) ShortcutPopupHelper.popupWindow.dismiss();

                try {
                    Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    detailsIntent.setData(Uri.parse("package:" + (String) actionClickListener.data));
                    context.startActivity(detailsIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    // If no activity handles the details page, the general app list in settings
                    // opens instead.
                    Intent fallback = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                    context.startActivity(fallback);
                    return;
                }
            case 19:
                // Pins the clicked app to the home screen and reloads the home icons.
                ClickAction clickAction = (ClickAction)this.target;
                AppGridAdapter adapter = (AppGridAdapter) clickAction.owner;
                Activity gridHost = adapter.host;
                // String concatenation stores the handle's toString() text, or "null" when the
                // extra is null, as the user key.
                String userSerial = "" + (UserHandle)clickAction.userExtra;
                LauncherUtils.saveHomeApp(gridHost, clickAction.packageName, clickAction.activityName, userSerial, true, adapter.spanCount);
                helpers.LauncherRefresh.reloadHomeIcons(gridHost);
                // The shared dialog is dismissed only if it exists and is showing.
                Dialog dialog = ShortcutPopupHelper.dialog;
                if (dialog != null && dialog.isShowing()) ShortcutPopupHelper.dialog.dismiss();
                return;

            case 20:
                RecentFragment recentFragment = (RecentFragment)this.target;
                // The popup needs a non-null getActivity(), but haptic feedback below fires either way.
                if (recentFragment.getActivity() != null) {
                    ShortcutPopupHelper.showAppPopup(recentFragment.getActivity(), RecentFragment.pressedTile, RecentFragment.pressedPosition, RecentFragment.pressedX, RecentFragment.pressedY, RecentFragment.pressedPackage, RecentFragment.pressedActivity, RecentFragment.pressedUser, false, false);
                }

                // Uses the static pressed tile, the view that was long-pressed.
                RecentFragment.pressedTile.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return;

            case 21:
                // Opens the assistant from the swipe catcher's activity.
                Activity swipeActivity = (Activity) ((SwipeListener)this.target).catcher.activity;
                AppUtils.openAssistant(swipeActivity);
                return;

            case 22:
                SearchFragment searchFragment = (SearchFragment)((ContactsLoadTask) this.target).owner;
                // Runs only while the search fragment is attached; it applies the typeface and
                // attaches a SearchTextWatcher with code 2 to the shared search field.
                if (searchFragment.isAdded()) {
                    SearchFragment.searchEditText.setTypeface(searchFragment.typeface);
                    SearchFragment.searchEditText.addTextChangedListener(new SearchTextWatcher(searchFragment, 2));
                }
                return;

            case 23:
                // Staggers the settings rows: row i slides back to translationX 0 over 300 ms
                // after i*80 ms, so the fourth row (i = 3) starts at 240 ms.
                for(int i = 0; i < ThemeSettingsFragment.settingsList.getChildCount(); ++i) {
                    View child = ThemeSettingsFragment.settingsList.getChildAt(i);
                    child.animate().translationX(0.0F).setDuration(300L).setStartDelay((long)(i * 80));
                }

                ((ThemeSettingsFragment) this.target).pointer.animate().alpha(1.0F).setDuration(300L).setStartDelay(1000L);
                ThemeSettingsFragment.dividerRight.animate().alpha(1.0F).setDuration(300L).setStartDelay(1000L);
                ThemeSettingsFragment.dividerLeft.animate().alpha(1.0F).setDuration(300L).setStartDelay(1000L);
                ThemeSettingsFragment.dividerLeft.animate().alpha(1.0F).setDuration(300L).setStartDelay(1000L);
                ThemeSettingsFragment.pageNameLabel.animate().translationX(0.0F).setDuration(500L).setStartDelay(1000L);
                return;

            case 24:
                AppDrawerFragment drawerFragment = (AppDrawerFragment)this.target;
                // A detached fragment has no activity to host the popup, so the step stops before
                // any feedback.
                if (drawerFragment.getActivity() == null) return;

                // Vibrates on the long-pressed drawer row, then shows its popup at the recorded
                // touch point.
                AppDrawerFragment.pressedRow.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                ShortcutPopupHelper.showAppPopup(drawerFragment.getActivity(), AppDrawerFragment.pressedRow, AppDrawerFragment.pressedPosition, AppDrawerFragment.downX, AppDrawerFragment.downY, AppDrawerFragment.pressedPackage, AppDrawerFragment.pressedClass, AppDrawerFragment.pressedUser, false, false);
                return;
            case 25:
                CategoryFragment fragment = (CategoryFragment)this.target;
                // Stops when the fragment is detached, since the popup and drag need its activity.
                if (fragment.getActivity() == null) return;

                FragmentActivity categoryActivity = fragment.getActivity();
                RelativeLayout icon = fragment.selectedLayout;
                int id = fragment.selectedLayout.getId();
                // Shows the popup for the selected icon, then starts a drag with that icon as its
                // shadow and local state.
                ShortcutPopupHelper.showAppPopup(categoryActivity, icon, id, fragment.dragStartY, fragment.dragStartX, fragment.dragPackage, fragment.dragActivity, fragment.dragUser, false, true);
                ItemShadowBuilder shadow = new ItemShadowBuilder(fragment.selectedLayout, 0);
                //noinspection deprecation
                fragment.selectedLayout.startDrag(null, shadow, fragment.selectedLayout, 0);
                // The original icon is hidden and tagged while its shadow is dragged.
                fragment.selectedLayout.setVisibility(View.INVISIBLE);
                fragment.selectedLayout.setTag(fragment.dragViewTag);
                fragment.selectedLayout.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return;

            default:
                // builds a bitmap from the window's drawing cache, then opens the dialer
                Activity dialerHost = (FragmentActivity)this.target;
                View rootView = dialerHost.getWindow().getDecorView().getRootView();
                // The drawing cache must be on before getDrawingCache() returns the window's
                // image.
                rootView.setDrawingCacheEnabled(true);
                Bitmap.createBitmap(rootView.getDrawingCache());
                Intent dialerIntent = new Intent(dialerHost, DialerActivity.class);
                dialerHost.startActivity(dialerIntent);
                return;
        }
    }
}
