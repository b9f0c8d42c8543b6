package app.ui.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.view.AbsSavedState;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import github.chenupt.dragtoplayout.DragTopLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SheetStateTest {

    @Test
    public void savedStateSurvivesAParcelRoundTrip() {
        BottomSheetBehavior behavior = new BottomSheetBehavior();
        behavior.setPeekHeight(120);
        behavior.setFitToContents(false);
        behavior.setHideable(true);
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        Parcel parcel = Parcel.obtain();
        new SheetSavedState(AbsSavedState.EMPTY_STATE, behavior).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SheetSavedState restored = ((android.os.Parcelable.ClassLoaderCreator<SheetSavedState>) SheetSavedState.CREATOR)
                .createFromParcel(parcel, getClass().getClassLoader());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, restored.state);
        assertEquals(120, restored.size);
        assertFalse(restored.fitsContent);
        assertTrue(restored.hideable);
        assertTrue(restored.skipsCollapsed);
        parcel.recycle();
    }

    @Test
    public void dragTopLayoutKindClampsAndTracksThePanel() {
        DragTopLayout layout = new DragTopLayout(RuntimeEnvironment.getApplication());
        layout.setPadding(0, 10, 0, 0);
        layout.collapseOffset = 50;
        layout.topViewHeight = 400;
        layout.dragRange = 900;
        View content = new View(layout.getContext());
        layout.topView = new View(layout.getContext());
        layout.topView.layout(0, 0, 100, 400);
        layout.dragContentView = content;
        SheetDragCallback callback = new SheetDragCallback(layout, 2);

        // Without overDrag the top stays between paddingTop + collapseOffset and topViewHeight.
        layout.overDrag = false;
        assertEquals(60, callback.clampViewPositionVertical(content, 20, 0));
        assertEquals(400, callback.clampViewPositionVertical(content, 500, 0));
        layout.overDrag = true;
        assertEquals(500, callback.clampViewPositionVertical(content, 500, 0));
        assertEquals(900, callback.getViewVerticalDragRange(content));
        assertTrue(callback.tryCaptureView(content, 0));
        assertFalse(callback.tryCaptureView(new View(layout.getContext()), 0));

        callback.onViewPositionChanged(content, 0, 225, 0, 225);
        assertEquals(225, layout.contentTop);
        assertEquals(0.5f, layout.ratio, 0.0001f);
        assertEquals(DragTopLayout.PanelState.SLIDING, layout.panelState);
        callback.onViewPositionChanged(content, 0, 60, 0, -165);
        assertEquals(DragTopLayout.PanelState.COLLAPSED, layout.panelState);
        callback.onViewPositionChanged(content, 0, 400, 0, 340);
        assertEquals(DragTopLayout.PanelState.EXPANDED, layout.panelState);
    }
}
