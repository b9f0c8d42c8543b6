/*
 * Handles clicks for many unrelated buttons in one class, picking the behaviour from the mode
 * given at construction. The untyped data and context fields are cast to whatever each mode
 * expects, so a caller must pair each mode with matching objects or the click throws
 * ClassCastException. Most modes dismiss a dialog or sheet, start an activity or write a
 * preference. Some shrink the pressed view and post a DeferredAction or ActionTask with its own
 * code to a Handler, so the follow-up runs after a short delay. Any mode above 15 falls to the
 * default branch, which saves a weather city.
 */
package app.actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.UserHandle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.dashboard.DashboardFragment;
import app.home.AppDrawerFragment;
import app.home.CategoryFragment;
import app.home.HomeTilesFragment;
import app.home.SearchFragment;
import app.home.DeleteCategoryDialog;
import app.home.DeleteCategoryLongClickListener;
import app.orbit.popup.ContactEntry;
import app.orbit.popup.ShortcutPopupHelper;
import app.orbit.popup.WallpaperInfo;

import adapters.ItemViewHolder;
import adapters.WallpaperAdapter;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.HiddenAppsActivity;
import appmania.launcher.orbitui.ui.IconPackActivity;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.NewBillingPage;
import appmania.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import appmania.launcher.orbitui.ui.activities.WallpaperActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import prefs.ListPreferences;

import java.util.ArrayList;
import java.util.Random;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick; 0 to 15 each have a case and any other value runs the default
     * branch.
     */
    public final int mode;
    /**
     * Role depends on mode, for example the Dialog to dismiss in mode 0, the LauncherApps service
     * in mode 8, or the hosting activity in mode 11.
     */
    public final Object data;
    /**
     * Usually the host activity, fragment or adapter, but in mode 8 a ShortcutInfo and in mode 11
     * a ContactEntry.
     */
    public final Object context;

    public ActionClickListener(Object data, int mode, Object context) {
        this.mode = mode;
        this.data = data;
        this.context = context;
    }

    /**
     * Fills the same three fields as the other constructor, with context given first.
     */
    public ActionClickListener(Object context, Object data, int mode, boolean flag) {
        this.mode = mode;
        this.context = context;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            // The dialog is dismissed before the billing page is opened.
            case 0: {
                ((Dialog) this.data).dismiss();
                Context context = (Context) this.context;
                context.startActivity(new Intent(context, NewBillingPage.class));
                break;
            }
            case 1: {
                Context context = (Activity) this.context;
                // The rate prompt is marked as shown before the store listing for this app's own
                // package is opened.
                MainActivity.getPrefs(context).edit().putBoolean("is_rate_me_shown", true).apply();
                ((Dialog) this.data).dismiss();
                LauncherUtils.openPlayStore(context, context.getPackageName());
                break;
            }
            case 2: {
                Context context = (HiddenAppsActivity) this.context;
                // data must be a package with a launchable activity, because
                // getLaunchIntentForPackage returns null otherwise.
                Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage((String) this.data);
                // With CLEAR_TOP, if the app's launch activity is already in its task, the
                // activities above it are closed.
                launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(launchIntentForPackage);
                break;
            }
            case 3: {
                IconPackActivity activity = (IconPackActivity) this.context;
                // Without the prime check passing, only the prime dialog appears and no shape is
                // saved.
                if (!LauncherUtils.alwaysEnabled(activity.thisActivity)) {
                    LauncherUtils.showPrimeDialog(activity);
                    break;
                }
                // Joins five values with "//", so values 1, 2, 3, 4 and 5 give "1//2//3//4//5".
                String sb = activity.appsMode +
                        "//" +
                        activity.secondShapeValue +
                        "//" +
                        activity.thirdShapeValue +
                        "//" +
                        activity.fourthShapeValue +
                        "//" +
                        activity.fifthShapeValue;
                Log.e("shape_new", sb);
                // The shape is saved and reported to the activity before the dialog closes and
                // MainActivity is started.
                LauncherUtils.setAdaptiveShape(activity.thisActivity, sb);
                activity.onShapeSaved();
                ((Dialog) this.data).dismiss();
                IconPackActivity iconPackActivity = activity.thisActivity;
                activity.startActivity(new Intent(iconPackActivity, MainActivity.class));
                break;
            }
            case 4: {
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                UnreadNotificationBadge notificationAccessHelper = (UnreadNotificationBadge) this.context;
                notificationAccessHelper.startActivity(intent);
                // Set right after startActivity, which returns without waiting for the user to
                // leave the settings screen.
                notificationAccessHelper.notificationSettingsOpened = true;
                ((Dialog) this.data).dismiss();
                break;
            }
            case 5: {
                Activity activity = (UnreadNotificationBadge) this.context;
                if (!LauncherUtils.alwaysEnabled(activity)) {
                    // When the activity is finishing, no prime dialog is shown at all.
                    if (activity.isFinishing()) {
                        break;
                    }
                    LauncherUtils.showPrimeDialog(activity);
                    break;
                } else {
                    // Shrinks the view to 98% as press feedback; DeferredAction code 12 runs 50 ms
                    // later with the same view.
                    view.setScaleX(0.98f);
                    view.setScaleY(0.98f);
                    new Handler().postDelayed(new DeferredAction(this, 12, view), 50L);
                    break;
                }
            }
            case 6: {
                Activity activity = (WallpaperActivity) this.context;
                WallpaperActivity.onViewClicked((ImageView) this.data);
                activity.finish();
                break;
            }
            case 7: {
                WallpaperAdapter wallpaperAdapter = (WallpaperAdapter) this.context;
                WallpaperActivity host = (WallpaperActivity) wallpaperAdapter.host;
                host.getClass();
                WallpaperActivity.onViewClicked(view);
                // The holder's adapter position goes through getDataPosition before indexing
                // items, so list index and adapter position may differ.
                int position = wallpaperAdapter.getDataPosition(((ItemViewHolder) this.data).getBindingAdapterPosition());
                WallpaperInfo wallpaper = (WallpaperInfo) wallpaperAdapter.items.get(position);
                WallpaperActivity activity = (WallpaperActivity) wallpaperAdapter.host;
                // A wallpaper counts as free only when its price equals "free" ignoring case, so
                // "FREE" also passes; any other price needs the prime check.
                if (!LauncherUtils.alwaysEnabled(activity.thisActivity) && !wallpaper.price.equalsIgnoreCase("free")) {
                    LauncherUtils.showPrimeDialog(activity.thisActivity);
                    break;
                } else if (activity.clickEnabled) {
                    // Cleared before the delayed work is posted, so further taps do nothing while
                    // clickEnabled stays false.
                    activity.clickEnabled = false;
                    char[] charArray = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9".toCharArray();
                    StringBuilder builder = new StringBuilder();
                    Random random = new Random();
                    for (int i = 0; i < 6; i++) {
                        builder.append(charArray[random.nextInt(charArray.length)]);
                    }
                    builder.toString().toLowerCase();
                    activity.getClass();
                    // The chosen wallpaper reaches DeferredAction code 13 after a 300 ms delay.
                    new Handler().postDelayed(new DeferredAction(this, 13, wallpaper), 300L);
                    break;
                } else {
                    break;
                }
            }
            case 8: {
                ShortcutInfo shortcutInfo = (ShortcutInfo) this.context;
                String packageName = shortcutInfo.getPackage();
                String id = shortcutInfo.getId();
                UserHandle userHandle = shortcutInfo.getUserHandle();
                ((LauncherApps) this.data).startShortcut(packageName, id, null, null, userHandle);
                // The popup is held in a static field, so it is dismissed only when one is
                // currently set.
                PopupWindow popupWindow = ShortcutPopupHelper.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    break;
                }
                break;
            }
            case 9: {
                // Nothing runs on the click itself; ActionTask code 18 runs 200 ms later.
                new Handler().postDelayed(new ActionTask(this, 18), 200L);
                break;
            }
            case 10: {
                // Shrinks the view to 90%, then DeferredAction code 15 gets the view after 100 ms.
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
                new Handler().postDelayed(new DeferredAction(this, 15, view), 100L);
                break;
            }
            case 11: {
                // Here the roles are swapped: data holds the activity and context holds the
                // contact.
                Context context = (AppCompatActivity) this.data;
                String contactId = String.valueOf(((ContactEntry) this.context).contactId);
                // Any exception, such as no app handling contact URIs, is swallowed and the click
                // does nothing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId));
                    context.startActivity(intent);
                } catch (Exception e) {
                }
                break;
            }
            case 12: {
                try {
                    // Only ActivityNotFoundException is caught; if it is thrown, the sheet stays
                    // open because dismiss comes after startActivity.
                    Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                    ((HomeTilesFragment) this.context).startActivity(intent);
                    ((BottomSheetDialog) this.data).dismiss();
                } catch (ActivityNotFoundException e) {
                }
                break;
            }
            case 13: {
                ((Dialog) this.data).dismiss();
                // Reaches the category fragment through the dialog's long-click listener to get
                // both the host activity and the category name.
                DeleteCategoryLongClickListener listener = ((DeleteCategoryDialog) this.context).listener;
                CategoryFragment categoryFragment = listener.fragment;
                FragmentActivity hostActivity = categoryFragment.activity;
                String category = categoryFragment.category;
                ListPreferences listPreferences = new ListPreferences(hostActivity, 18);
                ArrayList arrayList = listPreferences.getList("added_categories");
                // ArrayList.remove(Object) drops the first equal entry; if none matches, the
                // unchanged list is still written back.
                arrayList.remove(category);
                listPreferences.putList("added_categories", arrayList);
                // Categories are reloaded only after the updated list is stored, then the drawer
                // UI is revealed.
                helpers.LauncherRefresh.reloadCategories(listener.fragment.activity);
                AppDrawerFragment.revealUi();
                break;
            }
            case 14: {
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
                LauncherUtils.hideKeyboard(((SearchFragment)((ContentAdapter)this.context).host).getActivity());
                new Handler().postDelayed(new DeferredAction(this, 20, view), 100L);
                break;
            }
            case 15: {
                DashboardFragment dashboardFragment = (DashboardFragment) this.context;
                FragmentActivity activity = dashboardFragment.activity;
                // Refetches weather for the stored city, then hides the refresh image and shows a
                // toast.
                dashboardFragment.fetchWeather(activity, LauncherUtils.getWeatherCity(activity));
                ((ImageView) this.data).setVisibility(View.GONE);
                Toast.makeText(dashboardFragment.activity, dashboardFragment.getString(R.string.refreshed), Toast.LENGTH_LONG).show();
                break;
            }
            default: {
                DashboardFragment dashboardFragment = (DashboardFragment) this.context;
                // An empty field does nothing and leaves the sheet open; otherwise the city is
                // saved, fetched and flagged before the sheet closes.
                if (dashboardFragment.cityInput.getText().length() > 0) {
                    LauncherUtils.setWeatherCity(dashboardFragment.activity, dashboardFragment.cityInput.getText().toString());
                    dashboardFragment.fetchWeather(dashboardFragment.activity, dashboardFragment.cityInput.getText().toString());
                    MainActivity.getPrefs(dashboardFragment.activity).edit().putBoolean("weather_city_fetch", true).apply();
                    ((BottomSheetDialog) this.data).dismiss();
                    break;
                }
                break;
            }
        }
    }
}
