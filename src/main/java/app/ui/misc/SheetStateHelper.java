/*
 * Coalesces settle requests for one bottom or side sheet. scheduleSettle records the requested
 * state in value and posts the payload runnable on the sheet view's next animation frame, then
 * sets flag. While flag stays set, later calls only overwrite value, so at most one runnable is
 * posted. Kind 0 handles a bottom sheet, and every other kind goes to the side-sheet branch.
 */
package app.ui.misc;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;

import com.google.android.gms.common.Feature;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class SheetStateHelper {
    public final int kind;

    /**
     * Set once a runnable has been posted. Nothing in this class clears it.
     */
    public boolean flag;

    public int value;
    public Object owner;
    public Object payload;

    public SheetStateHelper() {
        // Kind 2 leaves owner and payload null.
        this.kind = 2;
    }

    public SheetStateHelper(BottomSheetBehavior bottomSheetBehavior) {
        this.kind = 0;
        this.owner = bottomSheetBehavior;
        // The runnable is built once and reused for every post.
        this.payload = new BottomSheetSettleRunnable(this, 11);
    }

    /**
     * Kind 3 keeps another helper as owner and the features array as payload, with value taken as
     * given.
     */
    public SheetStateHelper(SheetStateHelper sheetStateHelper, Feature[] features, boolean flag, int value) {
        this.kind = 3;
        this.owner = sheetStateHelper;
        this.payload = features;
        // flag starts true only when features are non-null and the flag argument is set.
        this.flag = features != null && flag;
        this.value = value;
    }

    public SheetStateHelper(SideSheetBehavior sideSheetBehavior) {
        this.kind = 1;
        this.owner = sideSheetBehavior;
        this.payload = new SideSheetSettleRunnable(this, 8);
    }

    public void scheduleSettle(int state) {
        Reference<View> reference;
        switch (this.kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.owner;
                // No view reference, or a cleared one, returns before the state is recorded.
                if (sheetViewRef(bottomSheetBehavior) == null || (reference = sheetViewRef(bottomSheetBehavior)) == null || reference.get() == null) {
                    return;
                }
                this.value = state;
                // A post is already pending, so only the stored state changes.
                if (this.flag) {
                    return;
                }
                View view = (View) sheetViewRef(bottomSheetBehavior).get();
                BottomSheetSettleRunnable bottomTask = (BottomSheetSettleRunnable) this.payload;
                // postOnAnimation runs the task on the view's next animation frame.
                ViewCompat.postOnAnimation(view, bottomTask);
                this.flag = true;
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.owner;
                if (sideSheetBehavior.viewRef == null || (reference = sideSheetBehavior.viewRef) == null || reference.get() == null) {
                    return;
                }
                this.value = state;
                if (this.flag) {
                    return;
                }
                View view2 = (View) sideSheetBehavior.viewRef.get();
                SideSheetSettleRunnable sideTask = (SideSheetSettleRunnable) this.payload;
                ViewCompat.postOnAnimation(view2, sideTask);
                this.flag = true;
                return;
        }
    }

    // BottomSheetBehavior keeps its view reference to its own package; it is read by field name.
    private static Reference<View> sheetViewRef(BottomSheetBehavior behavior) {
        try {
            // The field is looked up by name on every call, and any reflective failure yields
            // null, which scheduleSettle treats as having no view.
            Field field = BottomSheetBehavior.class.getDeclaredField("viewRef");
            field.setAccessible(true);
            return (Reference<View>) field.get(behavior);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
