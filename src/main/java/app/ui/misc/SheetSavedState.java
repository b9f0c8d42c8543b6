/*
 * Carries a bottom sheet's state, peek height and its fitToContents, hideable and skipCollapsed
 * settings through a Parcel, on top of the view's superclass saved state.
 */
package app.ui.misc;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Saved bottom-sheet fields. The read order in the Parcel constructor must exactly match the write
 * order in writeToParcel: state, peek height, then three booleans stored as 1 or 0.
 */
public final class SheetSavedState extends androidx.customview.view.AbsSavedState {
    /**
     * The Parcelable machinery looks up this static creator to rebuild instances. It is built with
     * type 2.
     */
    public static final Parcelable.Creator<SheetSavedState> CREATOR = new SheetSavedStateCreator(2);

    public final boolean fitToContents;

    public final boolean hideable;
    public final boolean skipsCollapsed;
    public final int state;

    public final int peekHeight;

    public SheetSavedState(Parcel parcel, ClassLoader classLoader) {
        // The superclass state is read first, mirroring the super call at the start of
        // writeToParcel.
        super(parcel, classLoader);
        this.state = parcel.readInt();
        this.peekHeight = parcel.readInt();
        // Only 1 reads as true, so any other stored number becomes false.
        this.fitToContents = parcel.readInt() == 1;
        this.hideable = parcel.readInt() == 1;
        this.skipsCollapsed = parcel.readInt() == 1;
    }

    /**
     * Takes a snapshot of the behavior's current values, which later changes to the behavior do
     * not affect.
     */
    public SheetSavedState(AbsSavedState absSavedState, BottomSheetBehavior bottomSheetBehavior) {
        super(absSavedState);
        this.state = bottomSheetBehavior.getState();
        this.peekHeight = bottomSheetBehavior.getPeekHeight();
        this.fitToContents = bottomSheetBehavior.isFitToContents();
        this.hideable = bottomSheetBehavior.isHideable();
        this.skipsCollapsed = bottomSheetBehavior.getSkipCollapsed();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.state);
        parcel.writeInt(this.peekHeight);
        parcel.writeInt(this.fitToContents ? 1 : 0);
        parcel.writeInt(this.hideable ? 1 : 0);
        parcel.writeInt(this.skipsCollapsed ? 1 : 0);
    }
}
