package I1;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Stands in for Material's side-sheet SheetDelegate under the name R8 gave it, written from
 * SheetDragCallback: the edge geometry of a sheet on the right.
 */
public class SheetDelegate {
    public final SideSheetBehavior<?> behavior;

    public SheetDelegate(SideSheetBehavior<?> behavior) {
        this.behavior = behavior;
    }

    /** Left edge of the fully shown sheet. */
    public int getMinOffset() {
        return behavior.m - behavior.childWidth;
    }
}
