/*
 * Runs the action of a pressed control after its press effect. Listeners post an instance with a
 * code, and run casts target, and sometimes the listener's data, to the type that code expects
 * before starting an activity, saving a preference or swapping a fragment. The pairing of code and
 * target is the only contract; a mismatch shows up as ClassCastException only when the runnable
 * runs.
 */
package app.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import adapters.WallpaperAdapter;
import adapters.WallpaperTask;

import app.home.CategoryFragment;
import app.home.ScaleClickListener;
import app.home.SearchFragment;
import app.orbit.popup.AppsGridFragment;
import app.orbit.popup.ContactEntry;
import app.orbit.popup.RecentFragment;
import app.orbit.popup.WallpaperInfo;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.IconPackActivity;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.SettingsPage;
import appmania.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import appmania.launcher.orbitui.ui.activities.VoiceAssistant;
import appmania.launcher.orbitui.ui.activities.WallpaperActivity;
import appmania.launcher.orbitui.ui.customs.LockedAppsActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import helpers.LauncherRefresh;

import java.util.ArrayList;

import prefs.ListPreferences;

/**
 * Work posted a short while after a press, so the press effect shows first. code decides how
 * target and arg are cast: 0-8 are settings rows (SettingsClickListener), 9 is a
 * SettingsRowListener row, 12 saves a badge size, 13 applies a wallpaper, 16 ends a category drag,
 * 17-19 are the search panel buttons and 20 opens a searched contact. The three-view form fades in
 * the header buttons of the app popup.
 */
public final class DeferredAction implements Runnable {

    public final int code;
    public final Object target;
    public final Object arg;
    /**
     * Only the three-view constructor sets this, and run reads it only for code -1.
     */
    public final View extraView;

    public DeferredAction(Object target, int code, Object arg) {
        this.code = code;
        this.target = target;
        this.arg = arg;
        this.extraView = null;
    }

    public DeferredAction(FragmentActivity activity, ImageView actionButton, ImageView appInfoButton) {
        // -1 selects the fade-in branch; arg holds the action button and extraView holds the info
        // button.
        this.code = -1;
        this.target = activity;
        this.arg = actionButton;
        this.extraView = appInfoButton;
    }

    @Override
    public final void run() {
        // The pressed view was shrunk by the listener; it returns to full size first.
        if (code != 13 && code != 16 && arg instanceof View) {
            ((View) arg).setScaleX(1.0f);
            ((View) arg).setScaleY(1.0f);
        }
        // The scale reset above leaves code 16 alone because its arg is a dragged tile, not a
        // pressed control. Codes not listed below, such as 10, 11, 14, 15 or anything above 20,
        // fall to default and are handled as code 20.
        switch (code) {
            case -1:
                // The popup's header buttons start faint and become fully visible.
                ((View) arg).animate().alpha(1.0f).setDuration(300L);
                // Both buttons fade over the same 300 ms; a ViewPropertyAnimator starts on its own
                // without a start() call.
                extraView.animate().alpha(1.0f).setDuration(300L);
                return;
            case 0: {
                SettingsPage page = ((SettingsClickListener) target).settingsPage;
                page.startActivity(new Intent(page.activity, IconPackActivity.class));
                return;
            }
            case 1: {
                SettingsPage page = ((SettingsClickListener) target).settingsPage;
                page.startActivity(new Intent(page.activity, UnreadNotificationBadge.class));
                return;
            }
            case 2: {
                SettingsPage page = ((SettingsClickListener) target).settingsPage;
                page.startActivity(new Intent(page.activity, LockedAppsActivity.class));
                return;
            }
            case 3: {
                SettingsPage page = ((SettingsClickListener) target).settingsPage;
                // The page's list of voice assistants is passed to the dialog for the user to pick
                // the default from.
                LauncherUtils.showDefaultAssistantDialog(page, LauncherUtils.getVoiceAssistants(page));
                return;
            }
            case 4:
                // ActionTask's default kind opens the dialer from the page.
                new ActionTask(((SettingsClickListener) target).settingsPage, -1).run();
                return;
            case 5: {
                SettingsPage page = ((SettingsClickListener) target).settingsPage;
                page.startActivity(new Intent(page.activity, VoiceAssistant.class));
                return;
            }
            case 6:
                LauncherUtils.showRateDialog(((SettingsClickListener) target).settingsPage, false);
                return;
            case 7:
                ((SettingsClickListener) target).settingsPage.showVoiceDialog();
                return;
            case 8: {
                // A rewarded ad buys ad-free minutes; AdLoadCallback shows it once it loads.
                SettingsPage page = ((SettingsClickListener) target).settingsPage;
                // Loading is asynchronous: this runnable returns at once, and the callback
                // receives the page and the number of reward minutes.
                RewardedAd.load(page.activity, SettingsPage.REWARDED_UNIT_ID, new AdRequest.Builder().build(), new AdLoadCallback(page, SettingsPage.REWARD_MINUTES));
                return;
            }
            case 9: {
                SettingsPage page = ((SettingsRowListener) target).page;
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The URI names this launcher's own package, so the system app-details screen
                // opens for the launcher itself.
                intent.setData(Uri.parse("package:" + page.activity.getPackageName()));
                page.startActivity(intent);
                return;
            }
            case 12: {
                // The badge page's size choice; home, drawer and categories draw their badges again.
                ActionClickListener listener = (ActionClickListener) target;
                UnreadNotificationBadge page = (UnreadNotificationBadge) listener.context;
                // listener.data has to be an Integer, since it is unboxed here; a null would throw
                // NullPointerException.
                MainActivity.getPrefs(page).edit().putInt("notification_size", (Integer) listener.data).apply();
                page.showBadgeSize();
                LauncherRefresh.reloadHomeIcons(page);
                LauncherRefresh.reloadCategories(page);
                LauncherRefresh.rearrangeAppList(page);
                // Views that only listen for "reload_page" are told through a local broadcast,
                // which stays inside this app.
                LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("reload_page"));
                return;
            }
            case 13: {
                ActionClickListener listener = (ActionClickListener) target;
                WallpaperActivity activity = (WallpaperActivity) ((WallpaperAdapter) listener.context).host;
                // Downloads the full image; WallpaperTask kind 1 then crops and sets it.
                new WallpaperTask(activity, LauncherUtils.WEBSITE_URL + ((WallpaperInfo) arg).path, 1).execute();
                return;
            }
            case 16: {
                // The dragged tile comes back into view once the drag has ended.
                View view = (View) arg;
                view.setVisibility(View.VISIBLE);
                view.setTag(((CategoryFragment) target).stillViewTag);
                return;
            }
            case 17: {
                Activity activity = ((ScaleClickListener) target).owner.getActivity();
                // getActivity() returns null once the fragment is detached, so the start is
                // skipped then.
                if (activity != null) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
                }
                return;
            }
            case 18: {
                Activity activity = ((ScaleClickListener) target).owner.getActivity();
                if (activity != null) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI));
                }
                return;
            }
            case 19: {
                // The apps grid takes the recents' place in the search panel; a second tap brings
                // the recents back.
                FragmentManager panel = ((ScaleClickListener) target).owner.getChildFragmentManager();
                // Whatever is in recent_container now decides the swap: an AppsGridFragment goes
                // back to RecentFragment, and anything else, including nothing, becomes the grid.
                boolean gridShown = panel.findFragmentById(R.id.recent_container) instanceof AppsGridFragment;
                // commitAllowingStateLoss keeps the swap from throwing if the fragment's state has
                // already been saved.
                panel.beginTransaction().replace(R.id.recent_container, gridShown ? new RecentFragment() : new AppsGridFragment(), gridShown ? "RECENT_FRAG" : "APPS_GRID").commitAllowingStateLoss();
                return;
            }
            default: {
                // 20: the tapped contact of the search results opens in the contacts app.
                ActionClickListener listener = (ActionClickListener) target;
                Activity activity = ((SearchFragment) ((ContentAdapter) listener.context).host).getActivity();
                if (activity != null) {
                    String contactId = String.valueOf(((ContactEntry) listener.data).contactId);
                    // It becomes the latest of the recent contacts (RecentFragment).
                    ListPreferences recents = new ListPreferences(activity, 18);
                    ArrayList<String> recentContacts = recents.getList("RECENT_CONTACTS");
                    // Removing the id first keeps it in the list only once and moves a repeat to
                    // the end: [3, 7, 5] with 7 tapped becomes [3, 5, 7].
                    recentContacts.remove(contactId);
                    recentContacts.add(contactId);
                    recents.putList("RECENT_CONTACTS", recentContacts);
                    // The contact's URI is the contacts content URI with the id appended.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId)));
                }
                return;
            }
        }
    }
}
