/*
 * Broadcast receiver that refreshes the app drawer of the fragment it holds. kind 0 only rebuilds
 * the app list. Any other kind first reloads AppDrawerFragment's static typeface from the context,
 * then rebuilds the list and reapplies the theme. The intent's contents are not read.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.actions.LauncherUtils;

public final class SettingsChangeReceiver extends BroadcastReceiver {
    public final int kind;
    public final AppDrawerFragment fragment;

    public SettingsChangeReceiver(AppDrawerFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                this.fragment.setupAppList();
                return;
            default:
                AppDrawerFragment.typeface = LauncherUtils.getAppTypeface(context);
                AppDrawerFragment appDrawerFragment = this.fragment;
                appDrawerFragment.setupAppList();
                AppDrawerFragment.applyTheme(context);
                return;
        }
    }
}
