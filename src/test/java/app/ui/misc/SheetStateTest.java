/*
 * Exercises the sheet helpers under Robolectric: SheetSavedState through a Parcel,
 * SheetDragCallback kind 2 on a DragTopLayout, and SheetStateHelper and DeferredAction settling a
 * bottom sheet. It also covers DeferredAction kinds that deliver activity results and typefaces, a
 * SideSheetBehavior drag, and ClickHandler kind 3 confirming a MaterialDatePicker. Most tests need
 * a laid-out view tree, so they build an activity, attach views and idle the main looper before
 * asserting.
 */
package app.ui.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.AbsSavedState;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityOptionsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.sidesheet.SideSheetBehavior;

import github.chenupt.dragtoplayout.DragTopLayout;
import github.chenupt.dragtoplayout.DragTopLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SheetStateTest {

    @Test
    public void savedStateSurvivesAParcelRoundTrip() {
        BottomSheetBehavior behavior = new BottomSheetBehavior();
        behavior.setPeekHeight(120);
        behavior.setFitToContents(false);
        behavior.setHideable(true);
        behavior.setSkipCollapsed(true);
        // Each setting is moved off its BottomSheetBehavior default (fitToContents true, hideable
        // and skipCollapsed false), so a field that fails to restore would be caught.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        Parcel parcel = Parcel.obtain();
        new SheetSavedState(AbsSavedState.EMPTY_STATE, behavior).writeToParcel(parcel, 0);
        // The parcel must be rewound to 0 before reading; otherwise createFromParcel would start
        // after the written data.
        parcel.setDataPosition(0);
        // The class-loader overload of CREATOR is used, and the cast requires CREATOR to implement
        // ClassLoaderCreator.
        SheetSavedState restored = ((android.os.Parcelable.ClassLoaderCreator<SheetSavedState>) SheetSavedState.CREATOR)
                .createFromParcel(parcel, getClass().getClassLoader());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, restored.state);
        assertEquals(120, restored.peekHeight);
        assertFalse(restored.fitToContents);
        assertTrue(restored.hideable);
        assertTrue(restored.skipsCollapsed);
        parcel.recycle();
    }

    @Test
    public void dragTopLayoutKindClampsAndTracksThePanel() {
        DragTopLayout layout = new DragTopLayout(RuntimeEnvironment.getApplication());
        // Top padding 10 plus collapseOffset 50 gives the lower bound of 60 checked below.
        // topViewHeight 400 is the upper bound while overDrag is off.
        layout.setPadding(0, 10, 0, 0);
        layout.collapseOffset = 50;
        layout.topViewHeight = 400;
        layout.dragRange = 900;
        View content = new View(layout.getContext());
        layout.topView = new View(layout.getContext());
        layout.topView.layout(0, 0, 100, 400);
        // Only dragContentView may be captured, as the two tryCaptureView checks confirm.
        layout.dragContentView = content;
        SheetDragCallback callback = new SheetDragCallback(layout, 2);

        // Without overDrag the top stays between paddingTop + collapseOffset and topViewHeight.
        layout.overDrag = false;
        // 20 is below 10 + 50 = 60, so it is raised to 60; 500 is above 400, so it is lowered to
        // 400.
        assertEquals(60, callback.clampViewPositionVertical(content, 20, 0));
        assertEquals(400, callback.clampViewPositionVertical(content, 500, 0));
        layout.overDrag = true;
        // With overDrag on, 500 passes through unclamped.
        assertEquals(500, callback.clampViewPositionVertical(content, 500, 0));
        assertEquals(900, callback.getViewVerticalDragRange(content));
        assertTrue(callback.tryCaptureView(content, 0));
        assertFalse(callback.tryCaptureView(new View(layout.getContext()), 0));

        // The new top 225 is stored as contentTop. The expected ratio 0.5 equals (225 - 50) / (400
        // - 50), and a top between the bounds reports SLIDING.
        callback.onViewPositionChanged(content, 0, 225, 0, 225);
        assertEquals(225, layout.contentTop);
        assertEquals(0.5f, layout.ratio, 0.0001f);
        assertEquals(PanelState.SLIDING, layout.panelState);
        // The dy arguments -165 and 340 are the moves from the previous top. Landing on 60, the
        // lower bound, reports COLLAPSED; landing on 400, topViewHeight, reports EXPANDED.
        callback.onViewPositionChanged(content, 0, 60, 0, -165);
        assertEquals(PanelState.COLLAPSED, layout.panelState);
        callback.onViewPositionChanged(content, 0, 400, 0, 340);
        assertEquals(PanelState.EXPANDED, layout.panelState);
    }

    @Test
    public void settleRequestsWaitForTheSheetAndCoalesce() {
        BottomSheetBehavior behavior = new BottomSheetBehavior();
        SheetStateHelper helper = new SheetStateHelper(behavior);
        // Before the sheet is laid out the request is not even recorded.
        helper.scheduleSettle(BottomSheetBehavior.STATE_EXPANDED);
        // value stays 0 because the behavior has no laid-out sheet yet.
        assertEquals(0, helper.value);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        View sheet = new View(activity);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(100, 400);
        params.setBehavior(behavior);
        // Attaching through CoordinatorLayout params gives the behavior its child. peekHeight 100
        // makes the collapsed position differ from the expanded one.
        parent.addView(sheet, params);
        behavior.setPeekHeight(100);
        activity.setContentView(parent);
        // Running the looper performs the pending layout, so the sheet exists before the next
        // requests.
        ShadowLooper.idleMainLooper();
        // Two requests in a row coalesce: flag marks one pending settle, and only the last state,
        // EXPANDED, is applied.
        helper.scheduleSettle(BottomSheetBehavior.STATE_HIDDEN);
        helper.scheduleSettle(BottomSheetBehavior.STATE_EXPANDED);
        assertTrue(helper.flag);
        // One second of looper time lets the settle finish, after which flag is cleared.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(helper.flag);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());

        // A DeferredAction built from behavior, sheet and a state performs the same settle, ending
        // in COLLAPSED.
        new DeferredAction(behavior, sheet, BottomSheetBehavior.STATE_COLLAPSED).run();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
    }

    @Test
    public void deferredActionsDeliverResultsAndTypefaces() {
        List<Integer> codes = new ArrayList<>();
        // The registry only records each launch's request code, so the test can later dispatch
        // results to those codes.
        ActivityResultRegistry registry = new ActivityResultRegistry() {
            @Override
            public <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input, ActivityOptionsCompat options) {
                codes.add(requestCode);
            }
        };
        List<Object> results = new ArrayList<>();
        // The overridden onLaunch never reads the input, so null and an empty Intent are enough.
        // codes receives the sender's code first and the picker's second.
        registry.register("sender", new ActivityResultContracts.StartIntentSenderForResult(), results::add).launch(null);
        registry.register("picker", new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) results::add).launch(new Intent());

        IntentSender.SendIntentException failure = new IntentSender.SendIntentException("gone");
        // Kind 3 turns a SendIntentException into a result for the given code. The result code is
        // 0, Activity.RESULT_CANCELED, and the exception travels in the contract's
        // SEND_INTENT_EXCEPTION extra.
        new DeferredAction(failure, registry, codes.get(0), 3).run();
        ActivityResult result = (ActivityResult) results.get(0);
        assertEquals(0, result.getResultCode());
        assertEquals(failure, result.getData().getSerializableExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION"));

        // Kind 2 hands a SynchronousResult's value straight to the callback, so "picked" arrives
        // without an ActivityResult wrapper.
        new DeferredAction(new ActivityResultContract.SynchronousResult<>("picked"), registry, codes.get(1), 2).run();
        // An unknown request code is dropped.
        new DeferredAction(new ActivityResultContract.SynchronousResult<>("lost"), registry, -1, 2).run();
        // "lost" is absent, so results holds only the two delivered values, in order.
        assertEquals(List.of(result, "picked"), results);

        TextView text = new TextView(RuntimeEnvironment.getApplication());
        // Kind 5 applies the typeface with the given style; only the resulting BOLD style is
        // checked.
        new DeferredAction(text, Typeface.SERIF, Typeface.BOLD, 5).run();
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
    }

    @Test
    public void sideSheetDraggedALittleFromExpandedStaysExpanded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        View sheet = new View(activity);
        SideSheetBehavior behavior = new SideSheetBehavior();
        // The state is set before layout, so the sheet is first laid out at its expanded position.
        behavior.state = SideSheetBehavior.STATE_EXPANDED;
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(200, 400);
        params.setBehavior(behavior);
        parent.addView(sheet, params);
        activity.setContentView(parent);
        ShadowLooper.idleMainLooper();
        int expandedLeft = sheet.getLeft();
        // A slow drag of 30 px to the right, then the finger is lifted.
        long now = SystemClock.uptimeMillis();
        // The touch goes down 50 px inside the sheet's left edge.
        float x = expandedLeft + 50;
        for (int i = 0; i <= 3; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events come at 0, 500, 1000 and 1500 ms: down at x, moves to x + 15 and x + 30, and
            // up at x + 30, because min(i, 2) caps the offset. The long gaps keep the release
            // velocity low, so the outcome rests on the 30 px distance.
            parent.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 500, action, x + Math.min(i, 2) * 15, 100, 0));
        }
        // After the settle runs, a 30 px drag has not left EXPANDED, and the sheet is back at its
        // expanded left edge.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(SideSheetBehavior.STATE_EXPANDED, behavior.state);
        assertEquals(expandedLeft, sheet.getLeft());
    }

    @Test
    public void datePickerConfirmClickHandsTheSelectionToTheListeners() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A selection is set first so the confirm click has a value to hand to the listeners.
        MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker().setSelection(86400000L).build();
        List<Long> picked = new ArrayList<>();
        picker.addOnPositiveButtonClickListener(picked::add);
        picker.show(activity.getSupportFragmentManager(), "date");
        // Idling after show lets the dialog fragment be added and its views created before the
        // click.
        ShadowLooper.idleMainLooper();
        // The clicked view is passed as null, so ClickHandler kind 3 must work without one. The
        // listener receives the selection unchanged.
        new ClickHandler(picker, 3).onClick(null);
        assertEquals(List.of(86400000L), picked);
    }
}
