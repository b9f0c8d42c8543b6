package app.home;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.actions.LauncherUtils;
import appmania.launcher.orbitui.ui.MainActivity;

/**
 * Click on one of the two style options in the more-settings dialog. kind 0 picks list
 * (setAllAppsListSimple false), and any other kind picks grid (true).
 */
public final class AppListStyleListener implements View.OnClickListener {
    public final int kind;
    public final AppDrawerFragment fragment;
    public final ConstraintLayout layout;
    public final GradientDrawable background;
    public final ConstraintLayout otherLayout;

    public AppListStyleListener(AppDrawerFragment appDrawerFragment, ConstraintLayout constraintLayout, GradientDrawable gradientDrawable, ConstraintLayout constraintLayout2, int i) {
        this.kind = i;
        this.fragment = appDrawerFragment;
        this.layout = constraintLayout;
        this.background = gradientDrawable;
        this.otherLayout = constraintLayout2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppDrawerFragment appDrawerFragment = this.fragment;
        View view2 = this.otherLayout;
        View view3 = this.layout;
        GradientDrawable gradientDrawable = this.background;
        switch (this.kind) {
            case 0:
                // The single GradientDrawable moves to the clicked option and the other option
                // loses its background, so only one looks selected.
                view3.setBackground(gradientDrawable);
                view2.setBackground(null);
                AppCompatActivity activity = appDrawerFragment.hostActivity;
                // apply() writes to disk in the background, but the in-memory value changes at
                // once, before the adapter below is built.
                MainActivity.getPrefs(activity).edit().putBoolean("setAllAppsListSimple", false).apply();
                // Old rows are removed and a new adapter is built on the same appList so the
                // chosen style takes effect.
                AppDrawerFragment.appRecycler.removeAllViews();
                AppDrawerFragment.appGridAdapter = new AppListAdapter2(appDrawerFragment, activity, AppDrawerFragment.appList, LauncherUtils.isTextOnlyMode(activity));
                AppDrawerFragment.appRecycler.setAdapter(AppDrawerFragment.appGridAdapter);
                return;
            default:
                view3.setBackground(gradientDrawable);
                view2.setBackground(null);
                AppCompatActivity activity2 = appDrawerFragment.hostActivity;
                MainActivity.getPrefs(activity2).edit().putBoolean("setAllAppsListSimple", true).apply();
                AppDrawerFragment.appRecycler.removeAllViews();
                AppDrawerFragment.appGridAdapter = new AppListAdapter2(appDrawerFragment, activity2, AppDrawerFragment.appList, LauncherUtils.isTextOnlyMode(activity2));
                AppDrawerFragment.appRecycler.setAdapter(AppDrawerFragment.appGridAdapter);
                return;
        }
    }
}
