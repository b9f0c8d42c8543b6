package com.google.android.material.sidesheet;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.customview.widget.ViewDragHelper;

import app.ui.misc.SheetDragCallback;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stands in for Material's SideSheetBehavior (1.9+, which this build's resource tool can't
 * take), written from its callers (SheetDragCallback's side-sheet kind, SheetStateHelper): a
 * sheet on the right edge of a CoordinatorLayout, dragged by SheetDragCallback(this, 1) and
 * settled expanded (3) or hidden (5).
 */
public class SideSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    // The state, and whether the sheet can be dragged.
    public int state = STATE_HIDDEN;
    public boolean draggable = true;
    // Scales the release velocity when deciding whether a fling hides the sheet.
    public float hideFriction = 0.1f;
    // The parent's and the sheet's widths.
    public int parentWidth;
    public int childWidth;
    // The sheet, and the sibling whose right margin follows it.
    public Reference<View> viewRef;
    public Reference<View> coplanarSiblingViewRef;
    public final SheetDelegate sheetDelegate = new SheetDelegate(this);
    // Callbacks told of the sheet's slide; the app registers none.
    public final Set<Object> callbacks = new LinkedHashSet<>();
    private ViewDragHelper dragHelper;

    /** Sets the state. */
    public void setStateInternal(int state) {
        // Only the field changes here; Material's SideSheetBehavior also tells its registered
        // callbacks of the new state.
        this.state = state;
    }

    /** Moves the sheet to the left edge of state; released says the user just let go of it. */
    public void startSettling(View child, int state, boolean released) {
        int left = state == STATE_EXPANDED ? sheetDelegate.getMinOffset() : parentWidth;
        boolean moving = released ? dragHelper.settleCapturedViewAt(left, child.getTop())
                : dragHelper.smoothSlideViewTo(child, left, child.getTop());
        if (!moving) {
            setStateInternal(state);
            return;
        }
        setStateInternal(STATE_SETTLING);
        child.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                if (dragHelper.continueSettling(true)) {
                    child.postOnAnimation(this);
                } else {
                    setStateInternal(state);
                }
            }
        });
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        if (dragHelper == null) {
            dragHelper = ViewDragHelper.create(parent, new SheetDragCallback(this, 1));
        }
        viewRef = new WeakReference<>(child);
        parent.onLayoutChild(child, layoutDirection);
        parentWidth = parent.getWidth();
        childWidth = child.getWidth();
        if (state != STATE_DRAGGING && state != STATE_SETTLING) {
            int left = state == STATE_EXPANDED ? sheetDelegate.getMinOffset() : parentWidth;
            child.offsetLeftAndRight(left - child.getLeft());
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        return draggable && dragHelper != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (dragHelper != null) {
            dragHelper.processTouchEvent(ev);
        }
        return draggable;
    }
}
