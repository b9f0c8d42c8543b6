/*
 * On every check change, checked or not, pops the button to 110% scale over 100 ms, then hands it
 * to DelayedScaleRunnable. Kinds 0 and 1 pass their own value, and any other kind passes 2; for
 * example, kind 7 passes 2.
 */
package app.actions;

import android.widget.CompoundButton;

public final class ScaleCheckListener implements CompoundButton.OnCheckedChangeListener{
    public final int kind;

    public ScaleCheckListener(final int kind ){
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                buttonView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100L).withEndAction(new DelayedScaleRunnable(buttonView, 0)).start();
                break;
            case 1: {
                buttonView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100L).withEndAction(new DelayedScaleRunnable(buttonView, 1)).start();
                break;
            }
            default: {
                buttonView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100L).withEndAction(new DelayedScaleRunnable(buttonView, 2)).start();
                break;
            }
        }
    }
}
