package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import appmania.launcher.orbitui.ui.MainActivity;
import app.dashboard.DashboardFragment;

/**
 * kind 0 reapplies icon tints, and any other kind rebuilds the top and bottom widgets. Both do
 * nothing when context is null or isAdded() returns false.
 */
public final class WidgetReceiver extends BroadcastReceiver {
    public final int kind;
    public final HomeFragment3 fragment;

    public WidgetReceiver(HomeFragment3 homeFragment3, int i) {
        this.kind = i;
        this.fragment = homeFragment3;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                if (context != null && this.fragment.isAdded()) {
                    HomeFragment3.applyIconTints(context);
                    return;
                }
                return;
            default:
                if (context != null && this.fragment.isAdded()) {
                    this.fragment.setTopWidget(new DashboardFragment());
                    // Type 2 selects ShortcutBarFragment. Every other stored value selects
                    // HomeFragment4.
                    int widgetType = MainActivity.getPrefs(context).getInt("bottom_widget_type", -1);
                    // An unset type counts as type 2
                    if ((widgetType == -1 ? 2 : widgetType) == 2) {
                        this.fragment.setBottomWidget(new ShortcutBarFragment());
                        return;
                    } else {
                        this.fragment.setBottomWidget(new HomeFragment4());
                        return;
                    }
                }
                return;
        }
    }
}
