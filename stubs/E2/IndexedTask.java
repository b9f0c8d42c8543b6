package E2;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.ui.misc.SheetStateHelper;

/**
 * Stands in for the runnable class that R8 merged library lambdas into, written from
 * SheetStateHelper, which posts kind 8: the side sheet's settle step. It clears the helper's
 * flag and settles the sheet to the helper's latest value.
 */
public final class IndexedTask implements Runnable {
    public final Object target;
    public final int kind;

    public IndexedTask(Object target, int kind) {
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
