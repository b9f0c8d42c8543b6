/*
 * Gives haptic feedback and runs the settings action on the long-pressed view's thread.
 */
package handlers;

import android.view.HapticFeedbackConstants;
import android.view.View;

import app.home.HomeActionRunnable;
import app.home.HomePageFragment;

/**
 * Long press on the home page's background: opens the launcher settings (HomeActionRunnable
 * mode 2).
 */
public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;
    public final HomePageFragment fragment;

    public LongClickHandler(int kind, HomePageFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // Runs directly rather than being posted, so the settings open within this callback.
        new HomeActionRunnable(fragment, 2).run();
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
