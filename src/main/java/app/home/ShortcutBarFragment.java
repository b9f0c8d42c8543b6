/*
 * Bar of four configurable shortcut slots plus add and clear buttons, redrawn on every onResume.
 * Each slot reads preferences under "bw2_app_1" to "bw2_app_4" with suffixes such as _icon_type,
 * _icon_unicode, _pkg and _act. loadShortcut chooses a font icon, the app's badged icon or a
 * per-slot default, and binds a click and an IndexedLongClickListener. onActivityResult stores a
 * picked app (requests 101 to 104) or font icon (111 to 114) under the matching key and redraws
 * the bar. showAppPicker opens a two-option dialog whose choices go to PickerChoiceClickListener.
 */
package app.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import appmania.launcher.orbitui.R;

import app.actions.AppClickListener;
import app.ui.misc.SettingsDialog;
import androidx.fragment.app.FragmentActivity;
import icons.IconHelper;

import static app.actions.LauncherUtils.createCardBackground;
import static app.actions.LauncherUtils.getAppTypeface;
import static app.actions.LauncherUtils.getColor1;
import static appmania.launcher.orbitui.ui.MainActivity.getPrefs;

public class ShortcutBarFragment extends Fragment {
    public ImageView background;
    public FragmentActivity hostActivity;

    /**
     * Listeners are set as given, so passing null removes any earlier click or long click. Every
     * bound view also gets PressScaleTouchListener mode 0.
     */
    public static void bindClicks(View target, View.OnClickListener onClick, View.OnLongClickListener onLongClick) {
        target.setOnClickListener(onClick);
        target.setOnLongClickListener(onLongClick);
        target.setOnTouchListener(new PressScaleTouchListener(0));
    }
    public ImageView shortcut1, shortcut2, shortcut3, shortcut4, addShortcut, clearShortcut;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (FragmentActivity) context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_placeholder_2, container, false);

        // The four slot views are used without null checks in loadShortcut, so the layout must
        // contain all of them.
        shortcut1 = view.findViewById(R.id.shortcut_1);
        shortcut2 = view.findViewById(R.id.shortcut_2);
        shortcut3 = view.findViewById(R.id.shortcut_3);
        shortcut4 = view.findViewById(R.id.shortcut_4);

        addShortcut = view.findViewById(R.id.add_shortcut);
        background = view.findViewById(R.id.background);
        clearShortcut = view.findViewById(R.id.clear_shortcut);

        if (clearShortcut != null)  clearShortcut.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        if (addShortcut != null) addShortcut.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // getBackground() must return a drawable here, or this call throws.
        if (background != null) background.getBackground().setColorFilter(getColor1(hostActivity), PorterDuff.Mode.MULTIPLY);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redrawing on every resume picks up slot preferences written while the fragment was
        // paused.
        refreshShortcuts();
    }

    /**
     * Slot to IntentLaunchClickListener mode: 1 to 4, 2 to 5, 3 to 1, 4 to 2. Any other slot gets
     * null, which leaves the view with no click.
     */
    public final View.OnClickListener getClickListener(int slot) {
        if (slot == 1) return new IntentLaunchClickListener(this, 4);

        if (slot == 2) return new IntentLaunchClickListener(this, 5);

        if (slot == 3) return new IntentLaunchClickListener(this, 1);

        if (slot == 4) return new IntentLaunchClickListener(this, 2);

        return null;
    }

    /**
     * Default slots get long-click mode 1; configured slots get mode 0 in loadShortcut. A slot
     * outside 1 to 4 keeps its current image but still has its click cleared.
     */
    public final void setDefaultIcon(ImageView iv, int slot) {
        iv.setColorFilter(Color.WHITE);
        View.OnClickListener defaultClick = getClickListener(slot);
        int icon = 0;
        if (slot == 1) icon = 2131165688;
        else if (slot == 2) icon = 2131165366;
        else if (slot == 3) icon = 2131165355;
        else if (slot == 4) icon = 2131165338;
        if (icon != 0) iv.setImageResource(icon);
        bindClicks(iv, defaultClick, new IndexedLongClickListener(this, slot, 1));
    }

    /**
     * A font icon applies only when _icon_type is "font" and a unicode string is stored; then a
     * stored package only supplies the click. Without a font icon, a package with no launch
     * intent, or any exception while loading, falls back to setDefaultIcon and returns early.
     */
    public final void loadShortcut(ImageView iv, String key, SharedPreferences prefs, int slot) {
        boolean loaded = false;
        boolean useGreyscale = true;
        View.OnClickListener actualClick = null;

        // Font icon, if one was chosen
        String iconType = prefs.getString(key + "_icon_type", "app");
        if ("font".equals(iconType)) {
            String unicode = prefs.getString(key + "_icon_unicode", null);
            boolean isBrand = prefs.getBoolean(key + "_icon_is_brand", false);

            if (unicode != null) {
                Drawable fontIcon = IconHelper.createFontIcon(hostActivity, unicode, isBrand, 100);
                iv.setImageDrawable(fontIcon);
                iv.setColorFilter(null);
                loaded = true;
                useGreyscale = false;
            }
        }

        // App icon and launch click for a chosen package
        String pkg = prefs.getString(key + "_pkg", null);
        if (pkg != null) {
            if (!loaded) {
                String cls = prefs.getString(key + "_act", null);
                try {
                    PackageManager pm = hostActivity.getPackageManager();
                    if (pm.getLaunchIntentForPackage(pkg) == null) {
                        setDefaultIcon(iv, slot);
                        return;
                    }
                    try {
                        Context ctx = hostActivity;
                        PackageManager appPm = ctx.getPackageManager();
                        Drawable appIcon = appPm.getApplicationIcon(pkg);
                        CharSequence label = appPm.getApplicationLabel(appPm.getApplicationInfo(pkg, 0));
                        iv.setImageDrawable(IconHelper.createBadgedIcon(ctx, appIcon, 48, -1,
                                label != null && label.length() > 0 ? label.toString() : "?", 2.0F));
                        iv.setColorFilter(null);
                    } catch (Exception e) {
                        // Fallback to standard icon if something fails
                        iv.setImageDrawable(pm.getActivityIcon(new ComponentName(pkg, cls == null ? "" : cls)));
                        iv.setColorFilter(null);
                    }
                    useGreyscale = false;
                } catch (Exception e) {
                    setDefaultIcon(iv, slot);
                    return;
                }
            }
            // The launch intent is looked up again for the click, so a slot with a font icon still
            // opens its stored package.
            try {
                Intent launchIntent = hostActivity.getPackageManager().getLaunchIntentForPackage(pkg);
                if (launchIntent != null) actualClick = new AppClickListener(this, 7, launchIntent);
            } catch (Exception e) {
                // Leave the click unset when the package cannot be resolved
            }
        } else {
            // With no package, a font icon keeps the slot's default action; with neither, the slot
            // shows its default.
            if (!loaded) {
                setDefaultIcon(iv, slot);
                return;
            }
            actualClick = getClickListener(slot);
        }

        // Tint white unless a real icon was set
        if (useGreyscale) iv.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        else iv.clearColorFilter();

        // Set click listener
        bindClicks(iv, actualClick, new IndexedLongClickListener(this, slot, 0));
    }

    public final void showAppPicker(int slot) {
        final SettingsDialog dialog = new SettingsDialog(hostActivity);
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_center_setting, null);
        dialog.setContentView(view);

        if (dialog.getWindow() != null) dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);

        LinearLayout box = view.findViewById(R.id.box);
        TextView title = view.findViewById(R.id.dialog_title);
        TextView openApps = view.findViewById(R.id.option_homeapps);
        TextView openGroup = view.findViewById(R.id.option_groups);

        box.setBackground(createCardBackground(hostActivity, 0, false));
        Typeface tf = getAppTypeface(hostActivity);
        title.setTypeface(tf);
        openApps.setTypeface(tf);
        openGroup.setTypeface(tf);

        // The same dialog and slot go to both options; only the last argument, 0 or 1, tells the
        // choices apart.
        openApps.setOnClickListener(new PickerChoiceClickListener(this, dialog, slot, 0));
        openGroup.setOnClickListener(new PickerChoiceClickListener(this, dialog, slot, 1));

        dialog.show();
    }

    public final void refreshShortcuts() {
        // Returns until onAttach has run, since prefs need the activity.
        if (hostActivity == null) return;
        SharedPreferences prefs = getPrefs(hostActivity);

        loadShortcut(shortcut1, "bw2_app_1", prefs, 1);
        loadShortcut(shortcut2, "bw2_app_2", prefs, 2);
        loadShortcut(shortcut3, "bw2_app_3", prefs, 3);
        loadShortcut(shortcut4, "bw2_app_4", prefs, 4);

        // Add and clear use IntentLaunchClickListener modes 0 and 3 and have no long click.
        bindClicks(addShortcut, new IntentLaunchClickListener(this, 0), null);
        bindClicks(clearShortcut, new IntentLaunchClickListener(this, 3), null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handle shortcut app selection
        if (resultCode == Activity.RESULT_OK && data != null && (requestCode == 101 || requestCode == 102 || requestCode == 103 || requestCode == 104)) {
            String pkg = data.getStringExtra("package_name");
            String act = data.getStringExtra("activity_name");
            String key = null;
            if (requestCode == 101) key = "bw2_app_1";
            else if (requestCode == 102) key = "bw2_app_2";
            else if (requestCode == 103) key = "bw2_app_3";
            else if (requestCode == 104) key = "bw2_app_4";
            if (key != null) {
                getPrefs(hostActivity).edit().putString(key + "_pkg", pkg).putString(key + "_act", act).putString(key + "_icon_type", "app").apply();
                refreshShortcuts();
            }
        }

        // Handle font icon selection
        if (resultCode == Activity.RESULT_OK && data != null && (requestCode == 111 || requestCode == 112 || requestCode == 113 || requestCode == 114)) {
            String iconUnicode = data.getStringExtra("icon_unicode");
            boolean isBrand = data.getBooleanExtra("icon_is_brand", false);
            String key = null;
            if (requestCode == 111) key = "bw2_app_1";
            else if (requestCode == 112) key = "bw2_app_2";
            else if (requestCode == 113) key = "bw2_app_3";
            else if (requestCode == 114) key = "bw2_app_4";
            // A result without icon_unicode changes nothing. The stored package is left in place,
            // so the slot still launches that app.
            if (key != null && iconUnicode != null) {
                getPrefs(hostActivity).edit().putString(key + "_icon_type", "font").putString(key + "_icon_unicode", iconUnicode).putBoolean(key + "_icon_is_brand", isBrand).apply();
                refreshShortcuts();
            }
        }
    }
}
