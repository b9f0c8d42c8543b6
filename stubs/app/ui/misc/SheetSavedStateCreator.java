package app.ui.misc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for the saved-state ClassLoaderCreator of Material's sheet behaviors, written from
 * SheetSavedState: creates saved states from a parcel with the class loader handed in. Kind 2 is
 * SheetSavedState, the only kind in use.
 */
public final class SheetSavedStateCreator implements Parcelable.ClassLoaderCreator<SheetSavedState> {
    public final int kind;

    public SheetSavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public SheetSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new SheetSavedState(parcel, classLoader);
    }

    @Override
    public SheetSavedState createFromParcel(Parcel parcel) {
        return new SheetSavedState(parcel, null);
    }

    @Override
    public SheetSavedState[] newArray(int size) {
        return new SheetSavedState[size];
    }
}
