package F3;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ui.misc.SheetStateHelper;

/**
 * Stands in for the runnable class that R8 merged library lambdas into, written from
 * SheetStateHelper, which posts kind 11: the bottom sheet's settle step. It clears the helper's
 * flag and settles the sheet to the helper's latest value through the behavior's public
 * setState (the behavior keeps its drag helper to itself).
 */
public final class IndexedRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public IndexedRunnable(Object target, int kind) {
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
