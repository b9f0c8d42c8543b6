/*
 * Returns a compound button to full size when posted, animating scaleX and scaleY back to 1.0 over
 * 100 ms. The animation is the same for every kind value.
 */
package app.actions;

import android.widget.CompoundButton;

public final class DelayedScaleRunnable implements Runnable {

    public final CompoundButton button;
    public final int kind;

    public DelayedScaleRunnable(CompoundButton compoundButton, int kind) {
        this.kind = kind;
        this.button = compoundButton;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The targets are absolute values, so the result is the same whatever scale the
                // button has when the runnable fires.
                this.button.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                return;
            case 1:
                this.button.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                return;
            default:
                this.button.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                return;
        }
    }
}
