package com.google.android.material.sidesheet;

import android.view.View;

/**
 * Stands in for Material's SideSheetCallback, written from SheetDragCallback: told how far the
 * sheet is shown (0 to 1) as it moves.
 */
public abstract class SideSheetCallback {
    public abstract void onSlide(View sheet, float slideOffset);
}
