/*
 * Runnable posted at the end of a drag that makes the dragged view visible again and resets its
 * tag to "HOME_APPS_STILL_TAG"; kind does not change the outcome.
 */
package tasks;

import android.view.View;

/**
 * Posted when a drag ends: shows the dragged home view again and gives it back the tag of a view at
 * rest, so it can be dragged and dropped on once more.
 */
public final class DragEndRunnable implements Runnable {
    public final View view;
    public final int kind;

    public DragEndRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        view.setVisibility(View.VISIBLE);
        view.setTag("HOME_APPS_STILL_TAG");
    }
}
