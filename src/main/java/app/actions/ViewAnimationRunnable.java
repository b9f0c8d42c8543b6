/*
 * Restores a view after a delay, with the action chosen by mode. Mode 0 and unknown modes animate
 * the scale back to 1 over 150 ms, modes 1 and 2 hide the view and reset its alpha to 1, and mode
 * 3 animates the scale back over 200 ms.
 */
package app.actions;

import android.view.View;

public final class ViewAnimationRunnable implements Runnable {

    public final int mode;
    public final View target;

    public ViewAnimationRunnable(View view, int mode) {
        this.mode = mode;
        this.target = view;
    }

    @Override
    public final void run() {
        View view = target;
        switch (mode) {
            case 0:
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
                break;
            case 1:
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                break;
            case 2:
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                break;
            case 3:
                // Both calls set up the view's single property animator, which starts on its own
                // even without start().
                view.animate().scaleX(1f).setDuration(200);
                view.animate().scaleY(1f).setDuration(200);
                break;
            default:
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
                break;
        }
    }
}
