/*
 * Click handler for the two app-drawer layout options in a settings dialog. The tapped option's
 * layout takes the shared highlight background and the other option loses it. The choice is saved
 * under "setAllAppsListSimple", and the drawer's static RecyclerView gets a newly built
 * DrawerAppsAdapter. kind 0 saves false and any other kind saves true; the two paths are otherwise
 * identical.
 */
package app.home;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.actions.LauncherUtils;
import appmania.launcher.orbitui.ui.MainActivity;

public final class AppListStyleListener implements View.OnClickListener {
    public final int kind;
    public final AppDrawerFragment fragment;
    public final ConstraintLayout layout;
    /**
     * Both listeners of a dialog receive the same drawable, and the other layout's background is
     * set to null, so only one option is highlighted at a time.
     */
    public final GradientDrawable background;
    public final ConstraintLayout otherLayout;

    public AppListStyleListener(AppDrawerFragment fragment, ConstraintLayout layout, GradientDrawable background, ConstraintLayout otherLayout, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.layout = layout;
        this.background = background;
        this.otherLayout = otherLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppDrawerFragment appDrawerFragment = this.fragment;
        switch (this.kind) {
            case 0:
                layout.setBackground(background);
                otherLayout.setBackground(null);
                AppCompatActivity activity = appDrawerFragment.hostActivity;
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // any read after this line already sees the new value.
                MainActivity.getPrefs(activity).edit().putBoolean("setAllAppsListSimple", false).apply();
                // Existing child views are removed and a new adapter is built, not refreshed. It
                // takes the static appList and the text-only mode as they are at click time.
                AppDrawerFragment.appRecycler.removeAllViews();
                AppDrawerFragment.appGridAdapter = new DrawerAppsAdapter(appDrawerFragment, activity, AppDrawerFragment.appList, LauncherUtils.isTextOnlyMode(activity));
                AppDrawerFragment.appRecycler.setAdapter(AppDrawerFragment.appGridAdapter);
                return;
            default:
                layout.setBackground(background);
                otherLayout.setBackground(null);
                AppCompatActivity hostActivity = appDrawerFragment.hostActivity;
                MainActivity.getPrefs(hostActivity).edit().putBoolean("setAllAppsListSimple", true).apply();
                AppDrawerFragment.appRecycler.removeAllViews();
                AppDrawerFragment.appGridAdapter = new DrawerAppsAdapter(appDrawerFragment, hostActivity, AppDrawerFragment.appList, LauncherUtils.isTextOnlyMode(hostActivity));
                AppDrawerFragment.appRecycler.setAdapter(AppDrawerFragment.appGridAdapter);
                return;
        }
    }
}
