/*
 * BroadcastReceiver bound at construction to one fragment, where kind tells onReceive which class
 * to cast the owner to and which reload to call. The cast runs before the isAdded check, so an
 * owner of the wrong class for its kind throws on the first broadcast. Local broadcasts are
 * delivered on the main thread, so each reload runs there.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.home.CategoryFragment;
import app.home.HomeGridFragment;
import app.orbit.popup.RecentFragment;

/**
 * Local-broadcast receiver that rebuilds a screen from its saved lists. The kind picks the owner:
 * 11 the recent apps and contacts ("RELOAD_RECENT_FRAGMENT"), 13 a category page ("reload_page"),
 * and any other kind the home grid ("load_home_icons"). Nothing happens once the owner is no
 * longer added.
 */
public final class HomeIconsReceiver extends BroadcastReceiver {
    public final Object owner;
    public final int kind;

    public HomeIconsReceiver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 11: {
                RecentFragment fragment = (RecentFragment) owner;
                if (fragment.isAdded()) {
                    fragment.applyLayout();
                }
                return;
            }
            case 13: {
                CategoryFragment fragment = (CategoryFragment) owner;
                if (fragment.isAdded()) {
                    fragment.loadApps();
                }
                return;
            }
            // Any kind other than 11 and 13 is treated as the home grid.
            default: {
                HomeGridFragment fragment = (HomeGridFragment) owner;
                if (fragment.isAdded()) {
                    fragment.populateHome();
                }
            }
        }
    }
}
