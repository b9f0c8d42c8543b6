package com.google.android.material.sidesheet;

/**
 * Stands in for Material's side-sheet SheetDelegate, written from SheetDragCallback: the edge
 * geometry of a sheet on the right.
 */
public class SheetDelegate {
    public final SideSheetBehavior<?> behavior;

    public SheetDelegate(SideSheetBehavior<?> behavior) {
        this.behavior = behavior;
    }

    /** Left edge of the fully shown sheet. */
    public int getMinOffset() {
        return behavior.parentWidth - behavior.childWidth;
    }
}
