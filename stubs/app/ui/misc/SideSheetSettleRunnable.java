package app.ui.misc;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Stands in for the settle step of Material's side sheet, written from SheetStateHelper, which
 * posts it as kind 8. It clears the helper's flag and settles the sheet to the helper's latest
 * value.
 */
public final class SideSheetSettleRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public SideSheetSettleRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        SheetStateHelper helper = (SheetStateHelper) target;
        helper.flag = false;
        SideSheetBehavior behavior = (SideSheetBehavior) helper.owner;
        behavior.startSettling((View) behavior.viewRef.get(), helper.value, false);
    }
}
