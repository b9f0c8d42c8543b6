/*
 * Stateless static helpers over View and String with no shared state; the ViewPropertyAnimator
 * animations start by themselves on the next frame, so callers never call start.
 */
package helpers;

import android.view.View;

/**
 * The app's small view helpers: the fade used around the home and drawer icons, the press played
 * on a tapped settings row before its action is posted on it, and the leading-zero join for the
 * clock.
 */
public final class ViewHelpers {

    /** Fades the view to alpha over duration ms. */
    public static void fade(View view, float alpha, long duration) {
        view.animate().alpha(alpha).setDuration(duration);
    }

    /** Presses the view to 90% and back within 150 ms, and returns it to post the action on. */
    public static View press(View view) {
        // withEndAction runs only when the shrink finishes, giving 75 ms down plus 75 ms up, and
        // the view is returned at once, before either half has played.
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(75L)
                .withEndAction(() -> view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(75L));
        return view;
    }

    /** The number after the prefix, e.g. 5 and "0" give "05". */
    public static String withPrefix(int number, String prefix) {
        // This is plain concatenation with no padding logic, so the caller chooses the prefix; for
        // example, 12 and "" give "12".
        return prefix + number;
    }
}
