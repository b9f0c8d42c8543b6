/*
 * Sets the ringer mode through HomeTilesFragment on a long press of one ringer tile: mode 0
 * silent, 1 vibrate, any other normal. It always returns true, so the long press is consumed.
 */
package app.home;

import android.view.View;

public final class RingerModeLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final HomeTilesFragment fragment;

    public RingerModeLongClickListener(HomeTilesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (mode) {
            case 0: // silentTile
                fragment.setRingerMode("Silent");
                break;
            case 1: // vibrateTile
                fragment.setRingerMode("Vibrate");
                break;
            default: // normalTile (2)
                fragment.setRingerMode("Normal");
                break;
        }
        return true;
    }
}
