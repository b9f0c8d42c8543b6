package app.ui.misc;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Stands in for the settle step of Material's bottom sheet, written from SheetStateHelper, which
 * posts it as kind 11. It clears the helper's flag and settles the sheet to the helper's latest
 * value through the behavior's public setState (the behavior keeps its drag helper to itself).
 */
public final class BottomSheetSettleRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public BottomSheetSettleRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        SheetStateHelper helper = (SheetStateHelper) target;
        helper.flag = false;
        ((BottomSheetBehavior) helper.owner).setState(helper.value);
    }
}
