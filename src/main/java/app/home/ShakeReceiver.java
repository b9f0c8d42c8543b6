/*
 * On any broadcast, reloads AppDrawerFragment's static typeface and the held fragment's category
 * icons, and reapplies the theme. It then plays YoYo's Shake animation on the static categoryBar,
 * which must already exist. The intent's contents are not read.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.actions.LauncherUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public final class ShakeReceiver extends BroadcastReceiver {
    public final AppDrawerFragment fragment;

    public ShakeReceiver(AppDrawerFragment appDrawerFragment) {
        this.fragment = appDrawerFragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        AppDrawerFragment.typeface = LauncherUtils.getAppTypeface(context);
        this.fragment.loadCategoryIcons(context);
        AppDrawerFragment.applyTheme(context);
        YoYo.with(Techniques.Shake).playOn(AppDrawerFragment.categoryBar);
    }
}
