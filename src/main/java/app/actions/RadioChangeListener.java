/*
 * Routes radio-group changes from several settings screens to preference writes and screen
 * refreshes. The kind given at construction decides how target is cast and which radio ids are
 * expected: 0 for IconPackActivity, 1 for a DispatchTask wrapping a SettingsRowListener, 2 for
 * LauncherSettingsFragment, 3 for HomeSlidingFragment, 4 for ReturnAnimFragment and any other
 * value for DashboardFragment. A target of the wrong type for its kind fails with a
 * ClassCastException on the first change. In every kind except 0, an id that no case lists is
 * ignored; kind 0 still refreshes the preview.
 */
package app.actions;

import android.content.Intent;
import android.widget.RadioGroup;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.IconPackActivity;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.SettingsPage;
import appmania.launcher.orbitui.ui.activities.FakeActivity;

import dispatch.DispatchTask;

import app.dashboard.DashboardFragment;
import app.home.HomeSlidingFragment;
import app.home.LauncherSettingsFragment;
import app.home.ReturnAnimFragment;

import helpers.LauncherRefresh;

/**
 * Both fields are fixed at construction and no earlier choice is remembered, so each change is
 * handled from checkedId alone.
 */
public final class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    /**
     * Typed as Object because its real class depends on kind; each case casts it as it needs.
     */
    public final Object target;

    public RadioChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (kind) {
            case 0:{
                IconPackActivity iconPackActivity = (IconPackActivity) this.target;
                // checkedId is compared with the two option ids. An id that is not listed is
                // ignored and leaves appsMode unchanged.
                switch (checkedId) {
                    case R.id.option_one:
                        iconPackActivity.appsMode = 0;
                        break;
                    case R.id.option_two:
                        iconPackActivity.appsMode = 1;
                        break;
                }
                // The preview is found by R.id.shape_preview from the group's root view, so the
                // radio group must sit in the same view tree as the preview.
                IconPackActivity.updateIconPreview(iconPackActivity, group.getRootView().findViewById(R.id.shape_preview));

            }
            break;
            case 1:
                // For kind 1, target is a DispatchTask wrapping a SettingsRowListener, not the
                // listener itself.
                SettingsRowListener listener = (SettingsRowListener) ((DispatchTask) this.target).target;
                // rb_endel stores true and rb_entel stores false under time_12_24. The clock is
                // redrawn right after, using the settings page that owns the row.
                switch (checkedId) {
                    case R.id.rb_endel: {
                        SettingsPage page = listener.page.settingsPage;
                        // apply() writes to disk in the background but updates the in-memory
                        // preferences at once, so updateClock on the next line already reads the
                        // new value.
                        MainActivity.getPrefs(page).edit().putBoolean("time_12_24", true).apply();
                        DashboardFragment.updateClock(listener.page.settingsPage);
                        break;
                    }
                    case R.id.rb_entel: {
                        SettingsPage page = listener.page.settingsPage;
                        MainActivity.getPrefs(page).edit().putBoolean("time_12_24", false).apply();
                        DashboardFragment.updateClock(listener.page.settingsPage);
                        break;
                    }
                }
                break;
            case 2:
                // Kind 2 uses the layout buttons of LauncherSettingsFragment. The
                // stored strings "honey comb" and "circle" must match whatever reads
                // "home_apps_layout".
                LauncherSettingsFragment fragment = (LauncherSettingsFragment) this.target;

                switch (checkedId) {
                    case R.id.honey_comb_layout:

                        // Each layout option saves its string first and then reloads the home
                        // icons from the same host.
                        MainActivity.getPrefs(fragment.host).edit().putString("home_apps_layout", "honey comb").apply();
                        LauncherRefresh.reloadHomeIcons(fragment.host);
                        break;
                    case R.id.circle_layout:

                        MainActivity.getPrefs(fragment.host).edit().putString("home_apps_layout", "circle").apply();
                        LauncherRefresh.reloadHomeIcons(fragment.host);

                        break;
                }
                break;
            case 3:
                HomeSlidingFragment slidingFragment = (HomeSlidingFragment) this.target;

                // checkedId is used directly as an index into transformerNames, so the buttons in
                // this group must carry ids 0 to 11, and transformerNames must hold at least
                // twelve names. Any other id is ignored. For example, checking id 3 stores
                // transformerNames[3] under homesliding.
                switch (checkedId) {
                    case 0:
                        // The fragment's prefsEditor is reused for every change and applied each
                        // time, before MainActivity.updateHomeSliding is called with the
                        // fragment's activity.
                        slidingFragment.prefsEditor.putString("homesliding", slidingFragment.transformerNames[0]).apply();
                        MainActivity.updateHomeSliding(slidingFragment.activity);
                        break;
                    case 1:
                        slidingFragment.prefsEditor.putString("homesliding", slidingFragment.transformerNames[1]).apply();
                        MainActivity.updateHomeSliding(slidingFragment.activity);
                        break;
                    case 2:
                        slidingFragment.prefsEditor.putString("homesliding", slidingFragment.transformerNames[2]).apply();
                        MainActivity.updateHomeSliding(slidingFragment.activity);
                        break;
                    case 3:
                        slidingFragment.prefsEditor.putString("homesliding", slidingFragment.transformerNames[3]).apply();
                        MainActivity.updateHomeSliding(slidingFragment.activity);
                        break;
                    case 4:
                        slidingFragment.prefsEditor.putString("homesliding", slidingFragment.transformerNames[4]).apply();
                        MainActivity.updateHomeSliding(slidingFragment.activity);

                        break;
                    case 5:
                        slidingFragment.prefsEditor.putString("homesliding", slidingFragment.transformerNames[5]).apply();
                        MainActivity.updateHomeSliding(slidingFragment.activity);

                        break;
                    case 6:
                        slidingFragment.prefsEditor.putString("homesliding", slidingFragment.transformerNames[6]).apply();
                        MainActivity.updateHomeSliding(slidingFragment.activity);

                        break;
                    case 7:
                        slidingFragment.prefsEditor.putString("homesliding", slidingFragment.transformerNames[7]).apply();
                        MainActivity.updateHomeSliding(slidingFragment.activity);

                        break;
                    case 8:
                        slidingFragment.prefsEditor.putString("homesliding", slidingFragment.transformerNames[8]).apply();
                        MainActivity.updateHomeSliding(slidingFragment.activity);

                        break;
                    case 9:
                        slidingFragment.prefsEditor.putString("homesliding", slidingFragment.transformerNames[9]).apply();
                        MainActivity.updateHomeSliding(slidingFragment.activity);

                        break;
                    case 10:
                        slidingFragment.prefsEditor.putString("homesliding", slidingFragment.transformerNames[10]).apply();
                        MainActivity.updateHomeSliding(slidingFragment.activity);

                        break;
                    case 11:
                        slidingFragment.prefsEditor.putString("homesliding", slidingFragment.transformerNames[11]).apply();
                        MainActivity.updateHomeSliding(slidingFragment.activity);
                        break;
                }
                break;
            case 4:
                ReturnAnimFragment animFragment = (ReturnAnimFragment) this.target;

                // Stored values are 0 to 5. Every choice except option_zero also starts a
                // FakeActivity preview.
                switch (checkedId) {
                    case R.id.option_zero:
                        // option_zero only saves 0, with no preview.
                        LauncherUtils.setReturnAnimation(animFragment.activity, 0);
                        break;
                    case R.id.option_one:
                        LauncherUtils.setReturnAnimation(animFragment.activity, 1);
                        // The value is saved first, and then FakeActivity is started from the
                        // fragment, with the fragment's activity as the Intent's context.
                        animFragment.startActivity(new Intent(animFragment.activity, FakeActivity.class));
                        break;
                    case R.id.option_two:
                        LauncherUtils.setReturnAnimation(animFragment.activity, 2);
                        animFragment.startActivity(new Intent(animFragment.activity, FakeActivity.class));
                        break;
                    case R.id.option_three:
                        LauncherUtils.setReturnAnimation(animFragment.activity, 3);
                        animFragment.startActivity(new Intent(animFragment.activity, FakeActivity.class));

                        break;
                    case R.id.option_four:
                        LauncherUtils.setReturnAnimation(animFragment.activity, 4);
                        animFragment.startActivity(new Intent(animFragment.activity, FakeActivity.class));

                        break;
                    case R.id.option_five:
                        LauncherUtils.setReturnAnimation(animFragment.activity, 5);
                        animFragment.startActivity(new Intent(animFragment.activity, FakeActivity.class));
                        break;
                }
                break;
            default:
                // Any kind of 5 or more treats target as a DashboardFragment. "celcius_far" is
                // true for Celsius and false for Fahrenheit, as fetchWeather reads it.
                DashboardFragment dashboardFragment = (DashboardFragment) this.target;

                switch (checkedId) {
                    case R.id.rb_celcius:

                        // Unlike kind 1, nothing is redrawn after this write.
                        MainActivity.getPrefs(dashboardFragment.activity).edit().putBoolean("celcius_far", true).apply();
                        break;
                    case R.id.rb_fahrenheit:
                        MainActivity.getPrefs(dashboardFragment.activity).edit().putBoolean("celcius_far", false).apply();

                        break;
                }
                break;
        }
    }
}
