/*
 * Closes any open shortcut popup when an empty area is tapped. onClick never reads kind, so every
 * kind behaves the same.
 */
package app.home;

import android.view.View;

import app.orbit.popup.ShortcutPopupHelper;

/**
 * Taps on an empty area of the drawer or of a category page: kind 0 is the drawer's search strip,
 * 1 the category tile area and 2 the category page background. Each closes an open app popup.
 */
public final class BackgroundClickListener implements View.OnClickListener {
    public final int kind;

    public BackgroundClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ShortcutPopupHelper.dismissPopup();
    }
}
