package app.home;

import android.content.Intent;
import android.view.View;

import app.actions.LauncherUtils;
import appmania.launcher.orbitui.ui.activities.VoiceAssistant;

/**
 * Each mode picks one tile's tap action and must match the number HomeTilesFragment.onCreateView
 * passes for that tile. The silent, normal and vibrate modes only show the policy dialog or a
 * toast; the ringer change is on long press.
 */
public final class HomeActionClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeTilesFragment fragment;

    public HomeActionClickListener(HomeTilesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: // powerTile
                HomeTilesFragment.handlePowerTap(fragment);
                break;
            case 1: // mobileDataTile
                HomeTilesFragment.handleNotificationTap(fragment);
                break;
            case 2: // wifiTile
                HomeTilesFragment.handleLockTap(fragment);
                break;
            // DragState is turned off before the assistant activity is passed to startActivity.
            case 3: { // voiceTile
                HomeTilesFragment frag = fragment;
                LauncherUtils.playUtilSound(frag.activity);
                DragState.setActive(false);
                frag.startActivity(new Intent(frag.activity, VoiceAssistant.class));
                break;
            }
            case 4: // silentTile
                fragment.showPolicyOrToast();
                break;
            case 5: // normalTile
                fragment.showPolicyOrToast();
                break;
            case 6: // vibrateTile
                fragment.showPolicyOrToast();
                break;
            case 7: // volumeTile
                HomeTilesFragment.handlePowerTap(fragment);
                break;
            case 8: // notificationTile
                HomeTilesFragment.handleNotificationTap(fragment);
                break;
            // Any number above 8, not only 9, ends up here.
            default: // lockTile (9)
                HomeTilesFragment.handleLockTap(fragment);
                break;
        }
    }
}
