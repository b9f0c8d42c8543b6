/*
 * Opens the shortcut bar's app picker for the slot index given at construction when its view is
 * long-pressed; both modes do the same and always consume the event by returning true.
 */
package app.home;

import android.view.View;

public final class IndexedLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final ShortcutBarFragment owner;
    public final int index;


    public IndexedLongClickListener(ShortcutBarFragment owner, int index, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (mode) {
            case 0:
                owner.showAppPicker(index);
                return true;
            default:
                owner.showAppPicker(index);
                return true;
        }
    }
}
