/*
 * A bottom-sheet dialog that sends taps on the sheet's outside area to ClickHandler type 0. It
 * also mirrors its cancel settings in public fields that the handler reads. Both setContentView
 * overloads attach the listener to touch_outside only after super has installed the content. That
 * view is then looked up on every call, so each content change rebinds it.
 */
package app.ui.misc;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The app's bottom-sheet dialog. A tap outside the sheet goes to ClickHandler type 0, which
 * closes the dialog only while it is cancelable and a touch outside may close it.
 */
public class SettingsDialog extends BottomSheetDialog {

    public boolean cancelable = true;
    public boolean closeOnTouchOutside = true;
    /**
     * Becomes true only once setCanceledOnTouchOutside has been called. Until then,
     * closeOnTouchOutside holds just its field default.
     */
    public boolean closeOnTouchOutsideChecked;

    public SettingsDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Attached after super.setContentView, so the lookup runs against the layout the dialog
        // has just built around the new content.
        findViewById(com.google.android.material.R.id.touch_outside).setOnClickListener(new ClickHandler(this, 0));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        findViewById(com.google.android.material.R.id.touch_outside).setOnClickListener(new ClickHandler(this, 0));
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // ClickHandler reads this copy; super keeps its own flag in step.
        this.cancelable = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // An explicit choice replaces the theme's value, so ClickHandler no longer reads it.
        this.closeOnTouchOutside = cancel;
        this.closeOnTouchOutsideChecked = true;
    }
}
