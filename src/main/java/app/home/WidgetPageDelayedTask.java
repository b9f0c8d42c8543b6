/*
 * isAdded() is checked first, so a task that fires after the fragment is detached does nothing;
 * every kind other than 0, not only 2, opens the picker.
 */
package app.home;

/**
 * A toolbar action of the widget page, run a moment after the tap: kind 0 reads the widget rows
 * again, kind 2 opens the widget picker.
 */
public final class WidgetPageDelayedTask implements Runnable {
    public final WidgetPageFragment fragment;
    public final int kind;

    public WidgetPageDelayedTask(WidgetPageFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded()) {
            return;
        }
        if (kind == 0) {
            fragment.loadWidgets();
        } else {
            fragment.showWidgetPicker();
        }
    }
}
