/*
 * One listener class serves clicks from several adapters and fragments. owner is whatever created
 * it and value is the tapped row's item, and kind alone decides both the branch and the casts. A
 * kind paired with the wrong owner or value type fails with ClassCastException only at tap time.
 */
package app.actions;

import android.app.Activity;
import android.app.LocaleManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.os.Process;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import adapters.MultiTypeAdapter;
import adapters.WallpaperTask;
import app.home.AppPickerAdapter;
import app.orbit.popup.ParallaxItem;
import appmania.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

/**
 * Row and button taps; kind says how owner and value are cast. 2 applies the tapped language of
 * the settings list, 5 opens the preview of the tapped 3D wallpaper, 6 returns the tapped app from
 * the app picker, 7 launches the intent, 9 hands the tapped widget to the widget picker's callback
 * and 10 opens the first music app of the media widget's list ("pkg//cls" entries).
 */
public final class AppClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object value;

    public AppClickListener(Object owner, int kind, Object value) {
        this.owner = owner;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        // Any kind not listed, whether 10 or any other number, falls through to the music-app
        // branch.
        switch (kind) {
            case 2: {
                SettingsListAdapter adapter = (SettingsListAdapter) owner;
                OptionItem option = (OptionItem) value;
                // summary holds the language code; the empty code follows the system again.
                LocaleList locales = option.summary.isEmpty() ? LocaleList.getEmptyLocaleList() : LocaleList.forLanguageTags(option.summary);
                // From API 33 the system LocaleManager stores per-app locales and applies them as
                // a configuration change; older versions update the application Resources by hand
                // and recreate the page.
                if (Build.VERSION.SDK_INT >= 33) {
                    adapter.page.getSystemService(LocaleManager.class).setApplicationLocales(locales);
                } else {
                    Resources resources = adapter.page.getApplicationContext().getResources();
                    Configuration configuration = new Configuration(resources.getConfiguration());
                    // On the old path an empty list would mean no locale, so the system's own
                    // locales are put in its place.
                    configuration.setLocales(locales.isEmpty() ? Resources.getSystem().getConfiguration().getLocales() : locales);
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    adapter.page.recreate();
                }
                // Exactly one option ends up selected, the tapped one, matched by reference and
                // not by its code.
                for (Object item : adapter.items) {
                    ((OptionItem) item).selected = item == option;
                }
                adapter.notifyDataSetChanged();
                adapter.dialog.dismiss();
                return;
            }
            case 5: {
                Activity activity = (Activity) ((MultiTypeAdapter) owner).host;
                ParallaxItem item = (ParallaxItem) value;
                // The preview gets the wallpaper's id, image URL and locked flag as extras.
                activity.startActivity(new Intent(activity, ParallaxPreviewActivity.class).putExtra("id", item.id)
                        .putExtra("image", item.imageUrl).putExtra("locked", item.locked));
                return;
            }
            case 6: {
                Activity activity = ((AppPickerAdapter) owner).activity;
                AppInfo app = (AppInfo) value;
                Intent result = new Intent();
                result.putExtra("package_name", app.packageName);
                result.putExtra("activity_name", app.className);
                // The caller receives the package and class names of the chosen app together with
                // RESULT_OK.
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
                return;
            }
            case 7:
                ((Fragment) owner).startActivity((Intent) value);
                return;
            case 9:
                // A widget tapped in the widget picker: the picker's callback adds it.
                ((app.home.WidgetListAdapter) owner).listener.onSelected(value);
                return;
            default: {
                Activity activity = (Activity) ((WallpaperTask) owner).target;
                // Only the first entry of the list is used; "com.a//com.a.Main" splits into
                // package "com.a" and class "com.a.Main", so each entry has to contain "//".
                String[] app = ((String) ((ArrayList) value).get(0)).split("//");
                // The app is launched for the current user's profile, and the tapped view is
                // passed along to the launcher helper.
                helpers.AppLauncher.launch(activity, app[0], app[1], Process.myUserHandle(), view);
            }
        }
    }
}
