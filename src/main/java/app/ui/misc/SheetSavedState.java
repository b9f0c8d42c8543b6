package app.ui.misc;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Saved bottom-sheet fields. The read order in the Parcel constructor must exactly match the write
 * order in writeToParcel: state, size, then three booleans stored as 1 or 0.
 */
public final class SheetSavedState extends androidx.customview.view.AbsSavedState {
    public static final Parcelable.Creator<SheetSavedState> CREATOR = new SheetSavedStateCreator(2);

    public final boolean fitsContent;

    public final boolean hideable;
    public final boolean skipsCollapsed;
    public final int state;

    public final int size;

    public SheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.state = parcel.readInt();
        this.size = parcel.readInt();
        // Any stored value other than 1 reads back as false.
        this.fitsContent = parcel.readInt() == 1;
        this.hideable = parcel.readInt() == 1;
        this.skipsCollapsed = parcel.readInt() == 1;
    }

    public SheetSavedState(AbsSavedState absSavedState, BottomSheetBehavior bottomSheetBehavior) {
        super(absSavedState);
        this.state = bottomSheetBehavior.getState();
        this.size = bottomSheetBehavior.getPeekHeight();
        this.fitsContent = bottomSheetBehavior.isFitToContents();
        this.hideable = bottomSheetBehavior.isHideable();
        this.skipsCollapsed = bottomSheetBehavior.getSkipCollapsed();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.state);
        parcel.writeInt(this.size);
        parcel.writeInt(this.fitsContent ? 1 : 0);
        parcel.writeInt(this.hideable ? 1 : 0);
        parcel.writeInt(this.skipsCollapsed ? 1 : 0);
    }
}
