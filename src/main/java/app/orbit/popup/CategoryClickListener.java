/*
 * One click listener serves four different controls, and the mode set by the constructor chooses
 * which one. The three generic fields hold different types in each mode, and onClick casts them
 * back. Mode 0 defers a row tap to an ActionTask. Mode 1 adds a category typed into a dialog. Mode
 * 2 switches the app drawer to one category or back to all apps. Every other mode applies a colour
 * theme. Each cast in onClick only works if the matching constructor was used.
 */
package app.orbit.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.actions.ActionTask;
import app.actions.LauncherUtils;
import app.actions.ListItemClickListener;
import app.home.AppDrawerFragment;
import app.home.CategoryFragment;
import app.home.ThemeFragment;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import helpers.ViewHelpers;
import helpers.LauncherRefresh;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class CategoryClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0, 1 and 2 have their own cases, and any other value falls to
     * the theme branch.
     */
    public final int mode;
    /**
     * Mode 0 stores the row layout here, mode 1 the name EditText, and mode 2 a Context that may
     * be null. The theme branch stores the text colour string.
     */
    public final Object target;
    /**
     * Typed as OnCreateContextMenuListener so that a Fragment, a Dialog or a FragmentActivity all
     * fit. Mode 1 casts it to Dialog, mode 2 to AppDrawerFragment, and the theme branch to
     * ThemeFragment.
     */
    public final View.OnCreateContextMenuListener listener;
    /**
     * Mode 0 stores the package name here, mode 1 the ListItemClickListener, and mode 2 the
     * category name. The theme branch stores the accent colour string.
     */
    public final Object value;

    /**
     * Used for modes 2 and 3. In mode 2, target is a Context; in mode 3 it is the text colour
     * string, and value is the accent colour string.
     */
    public CategoryClickListener(Fragment fragment, String value, Object target, int mode) {
        this.mode = mode;
        this.listener = fragment;
        this.value = value;
        this.target = target;
    }

    /**
     * Mode 1: the confirm button of the add-category dialog.
     */
    public CategoryClickListener(ListItemClickListener listItemClickListener, EditText editText, Dialog dialog) {
        this.mode = 1;
        this.value = listItemClickListener;
        this.target = editText;
        this.listener = dialog;
    }

    /**
     * Mode 0: a row tap. The work runs later in an ActionTask that is handed this listener.
     */
    public CategoryClickListener(LinearLayout row, FragmentActivity hostActivity, String packageName) {
        this.mode = 0;
        this.target = row;
        this.listener = hostActivity;
        this.value = packageName;
    }

    @Override
    public final void onClick(View view) {
        // Only mode 2 uses this, as the slot of the chosen category in the saved list.
        int index = 0;
        switch (this.mode) {
            case 0:
                // The click returns at once, and ActionTask code 13 runs 200 ms later on the
                // calling thread's looper.
                new Handler().postDelayed(new ActionTask(this, 13), 200L);
                return;
            case 1:
                EditText editText = (EditText) this.target;
                // An empty name does nothing and leaves the dialog open.
                if (editText.length() > 0) {
                    ListItemClickListener listItemClickListener = (ListItemClickListener) this.value;
                    // The duplicate check is an exact contains() on items, so "Work" is rejected
                    // only if "Work" itself is already present.
                    if (listItemClickListener.items.contains(editText.getText().toString())) {
                        Toast.makeText(listItemClickListener.owner, "Please choose a different name", Toast.LENGTH_SHORT).show();
                    } else {
                        // The category is saved, the views are reloaded, and only then does the
                        // dialog close, so a rejected name keeps it open.
                        LauncherUtils.addCategory(listItemClickListener.owner, editText.getText().toString());
                        LauncherRefresh.reloadCategories(listItemClickListener.owner);
                        ((Dialog) this.listener).dismiss();
                    }
                }
                return;
            case 2:
                String category = (String) this.value;
                // The name "All Apps" matches case-insensitively. It restores the drawer: icons
                // slide back to x = 0, the list and search fade in, and FollowUpTask(9) runs when
                // the overlay has faded out.
                if (category.equalsIgnoreCase("All Apps")) {
                    AppDrawerFragment.appRecycler.animate().alpha(1.0f).setDuration(300L);
                    AppDrawerFragment.searchOverlay.animate().alpha(1.0f).setDuration(300L);
                    AppDrawerFragment.rightIcon.animate().translationX(0.0f).setDuration(500L);
                    AppDrawerFragment.centerIcon.animate().translationX(0.0f).setDuration(500L);
                    AppDrawerFragment.rightCircleIcon.animate().translationX(0.0f).setDuration(500L);
                    ViewHelpers.fade(AppDrawerFragment.leftIcon, 1.0f, 100L);
                    ViewHelpers.fade(AppDrawerFragment.headerIcon, 1.0f, 300L);
                    AppDrawerFragment.bottomIcon.animate().translationX(0.0f).setDuration(500L);
                    AppDrawerFragment.overlay.animate().alpha(0.0f).setDuration(500L).withEndAction(new tasks.FollowUpTask(9));
                    AppDrawerFragment.handleBar.animate().translationX(0).setDuration(250L);
                    return;
                }
                // Any other name hides the drawer by sliding its icons one screen width to the
                // left and fading the list and search to 0.
                AppDrawerFragment.appRecycler.animate().alpha(0.0f).setDuration(300L);
                AppDrawerFragment.rightIcon.animate().translationX(-AppDrawerFragment.screenWidth).setDuration(500L);
                AppDrawerFragment.searchOverlay.animate().alpha(0.0f).setDuration(300L);
                AppDrawerFragment.centerIcon.animate().translationX(-AppDrawerFragment.screenWidth).setDuration(500L);
                AppDrawerFragment.rightCircleIcon.animate().translationX(-AppDrawerFragment.screenWidth).setDuration(500L);
                ViewHelpers.fade(AppDrawerFragment.leftIcon, 0.0f, 300L);
                ViewHelpers.fade(AppDrawerFragment.headerIcon, 0.0f, 100L);
                AppDrawerFragment.bottomIcon.animate().translationX(-AppDrawerFragment.screenWidth).setDuration(500L);
                // The overlay is made visible at alpha 0 first, so that its fade-in starts from
                // transparent.
                AppDrawerFragment.overlay.setVisibility(View.VISIBLE);
                AppDrawerFragment.overlay.setAlpha(0.0f);
                AppDrawerFragment.overlay.animate().alpha(1.0f).setDuration(500L);
                AppDrawerFragment appDrawerFragment = (AppDrawerFragment) this.listener;
                // The CategoryFragment goes into contentContainer through the drawer fragment's
                // child manager.
                androidx.fragment.app.FragmentManager fragmentManager = appDrawerFragment.getChildFragmentManager();
                fragmentManager.getClass();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                AppDrawerFragment.overlay.removeAllViews();
                Bundle bundle = new Bundle();
                // The new CategoryFragment reads the category name from its arguments under
                // "param".
                bundle.putString("param", category);
                CategoryFragment categoryFragment = new CategoryFragment();
                categoryFragment.setArguments(bundle);
                transaction.replace(R.id.contentContainer, categoryFragment, null);
                // commitAllowingStateLoss lets the swap go ahead even after the host's state has
                // been saved.
                transaction.commitAllowingStateLoss();
                Context context = (Context) this.target;
                // With a null target there are no preferences to read, so the list stays empty and
                // the handle bar does not move.
                SharedPreferences defaultSharedPreferences = context != null ? PreferenceManager.getDefaultSharedPreferences(context) : null;
                SharedPreferences.Editor edit = defaultSharedPreferences != null ? defaultSharedPreferences.edit() : null;
                ArrayList arrayList = new ArrayList();
                if (defaultSharedPreferences != null) {
                    // "added_categories" holds a JSON array of names. A missing key gives the
                    // sentinel and an empty list, and malformed JSON also ends in an empty list.
                    String string = defaultSharedPreferences.getString("added_categories", "NOPREFSAVED");
                    if (string.matches("NOPREFSAVED")) {
                        arrayList = new ArrayList();
                    } else {
                        try {
                            JSONArray jSONArray = new JSONArray(string);
                            for (int i = 0; i < jSONArray.length(); i++) {
                                arrayList.add(jSONArray.getString(i));
                            }
                        } catch (JSONException e) {
                            arrayList = new ArrayList();
                        }
                    }
                }
                // A linear search finds the first case-insensitive match. If nothing matches, the
                // handle bar stays where it is.
                while (true) {
                    if (index >= arrayList.size()) {
                        break;
                    }
                    if (((String) arrayList.get(index)).equalsIgnoreCase(category)) {
                        // The handle bar moves 12% of the screen width per slot. For example,
                        // index 2 on a 1080-wide screen gives 2*12*1080/100, about 259.
                        AppDrawerFragment.handleBar.animate().translationX((index * 12 * AppDrawerFragment.screenWidth) / 100).setDuration(250L);
                        break;
                    }
                    index++;
                }
                return;
            default:
                // Theme branch: value is the accent colour and target is the text colour. A
                // malformed value throws before anything changes, but a malformed target throws
                // after the reset and the background are already applied.
                String color = (String) this.value;
                int panelColor = LauncherUtils.withAlpha(Color.parseColor(color), 180);
                ThemeFragment themeFragment = (ThemeFragment) this.listener;
                // The order is reset, background, text, accent, dynamic colours off, icon colour,
                // then overlay. The overlay is derived from getThemeColor, which is read after the
                // accent has been set.
                MainActivity.resetTheme(themeFragment.activity);
                LauncherUtils.setBackgroundColor(themeFragment.activity, panelColor);
                LauncherUtils.setTextColor(themeFragment.activity, Color.parseColor((String) this.target));
                LauncherUtils.setAccentColor(themeFragment.activity, Color.parseColor(color));
                LauncherUtils.setDynamicColors(themeFragment.activity, false);
                LauncherUtils.setIconColor(themeFragment.activity, Color.parseColor(color));
                FragmentActivity hostActivity = themeFragment.activity;
                LauncherUtils.setOverlayColor(hostActivity, LauncherUtils.withAlpha(LauncherUtils.getThemeColor(hostActivity), 120));
                themeFragment.refreshPreview();
                return;
        }
    }
}
