package app.ui.misc;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import helpers.LauncherRefresh;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SheetDelegate;
import com.google.android.material.sidesheet.SideSheetBehavior;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

import app.actions.LauncherUtils;
import app.actions.HomePanelListener;

import app.orbit.popup.RecentFragment;

import app.home.HomePageFragment;
import app.home.SearchFragment;

/**
 * One drag callback serving three hosts chosen by type: 0 for a bottom sheet, 1 for a side sheet,
 * any other value for DragTopLayout. Some overrides fall back to super for types they do not list,
 * so getViewVerticalDragRange only knows type 2 for DragTopLayout.
 */
public final class SheetDragCallback extends ViewDragHelper.Callback {
    public final int type;

    public final Object owner;

    public SheetDragCallback(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    private final void noOp(int state) {
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        boolean captured;
        switch (this.type) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.owner;
                int state = bottomSheetBehavior.getState();
                captured = false;
                // Capture is refused outright while the sheet is being dragged.
                if (state != BottomSheetBehavior.STATE_DRAGGING) {
                    if (state == BottomSheetBehavior.STATE_EXPANDED) {
                        // The behavior keeps its scrolling child private; the sheet view stands for it.
                        View scrollingChild = view;
                        // An expanded sheet whose content can still scroll up is not captured
                        if (scrollingChild != null && scrollingChild.canScrollVertically(-1)) {
                            return captured;
                        }
                    }
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params instanceof CoordinatorLayout.LayoutParams && ((CoordinatorLayout.LayoutParams) params).getBehavior() == bottomSheetBehavior) {
                        captured = true;
                    }
                }
                break;

            case 1:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.owner;
                captured = false;
                if (sideSheetBehavior.state != SideSheetBehavior.STATE_DRAGGING) {
                    Reference sheetRef = sideSheetBehavior.viewRef;
                    if (sheetRef != null && sheetRef.get() == view) {
                        captured = true;
                    }
                }
                break;

            default:
                DragTopLayout dragTopLayout = (DragTopLayout) this.owner;
                captured = false;
                // Touching topView while captureTop is set hands the pointer to dragContentView
                // through dragHelper, and topView itself is not captured.
                if (view == dragTopLayout.topView && dragTopLayout.captureTop) {
                    dragTopLayout.dragHelper.captureChildView(dragTopLayout.dragContentView, pointerId);
                } else if (view == dragTopLayout.dragContentView) {
                    captured = true;
                }
                break;
        }
        return captured;
    }

    @Override
    public int clampViewPositionHorizontal(View view, int left, int dx) {
        switch (this.type) {
            case 0:
                return view.getLeft();
            case 1:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.owner;
                return MathUtils.clamp(left, sideSheetBehavior.sheetDelegate.getMinOffset(), sideSheetBehavior.parentWidth);
            default:
                return super.clampViewPositionHorizontal(view, left, dx);
        }
    }

    @Override
    public final int clampViewPositionVertical(View view, int top, int dy) {
        int max;
        switch (this.type) {
            case 0:
                return MathUtils.clamp(top, ((BottomSheetBehavior) this.owner).getExpandedOffset(), getViewVerticalDragRange(view));

            case 1:
                return view.getTop();

            default:
                DragTopLayout dragTopLayout = (DragTopLayout) this.owner;
                // When overDrag is set, only the lower bound applies. Otherwise the top is also
                // capped at topViewHeight. With paddingTop 10, collapseOffset 50 and topViewHeight
                // 400, a top of 20 becomes 60 and a top of 500 becomes 400.
                if (dragTopLayout.overDrag) {
                    return Math.max(top, dragTopLayout.getPaddingTop() + dragTopLayout.collapseOffset);
                }
                max = Math.max(top, dragTopLayout.getPaddingTop() + dragTopLayout.collapseOffset);
                top = dragTopLayout.topViewHeight;
                return Math.min(top, max);
        }
    }

    @Override
    public int getViewHorizontalDragRange(View view) {
        switch (this.type) {
            case 1:
                return ((SideSheetBehavior) this.owner).parentWidth;
            default:
                return super.getViewHorizontalDragRange(view);
        }
    }

    @Override
    public int getViewVerticalDragRange(View view) {
        switch (this.type) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.owner;
                // The lower drag limit depends on hideable.
                return bottomSheetBehavior.isHideable() ? parentHeight(view) : collapsedOffset(view, bottomSheetBehavior);

            case 2:
                return ((DragTopLayout) this.owner).dragRange;

            default:
                return super.getViewVerticalDragRange(view);
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        switch (this.type) {
            case 0:
                if (state != ViewDragHelper.STATE_DRAGGING) {
                    return;
                }
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.owner;
                // Only the behavior can enter its dragging state (setStateInternal is not public);
                // its own drag callback does so on the same event.
                if (bottomSheetBehavior.isDraggable()) {
                    noOp(BottomSheetBehavior.STATE_DRAGGING);
                }
                return;

            case 1:
                if (state != ViewDragHelper.STATE_DRAGGING) {
                    return;
                }
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.owner;
                if (sideSheetBehavior.draggable) {
                    sideSheetBehavior.setStateInternal(SideSheetBehavior.STATE_DRAGGING);
                    return;
                }
                return;

            default:
                return;
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
        switch (this.type) {
            case 0:
                // The slide is dispatched by the behavior itself (dispatchOnSlide is not public).
                noOp(top);
                return;

            case 1:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.owner;
                Reference coplanarRef = sideSheetBehavior.coplanarSiblingViewRef;
                View coplanarView = coplanarRef != null ? (View) coplanarRef.get() : null;
                if (coplanarView != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) coplanarView.getLayoutParams();
                    if (layoutParams != null) {
                        SheetDelegate delegate = sideSheetBehavior.sheetDelegate;
                        int viewLeft = view.getLeft();
                        int width = ((SideSheetBehavior) delegate.behavior).parentWidth;
                        // The margin is only updated while the sheet's left edge is at or before
                        // parentWidth. Past parentWidth the old margin stays, but the layout
                        // params are still reapplied.
                        if (viewLeft <= width) {
                            layoutParams.rightMargin = width - viewLeft;
                        }
                        coplanarView.setLayoutParams(layoutParams);
                    }
                }
                Set callbacks = sideSheetBehavior.callbacks;
                if (!callbacks.isEmpty()) {
                    SheetDelegate delegate = sideSheetBehavior.sheetDelegate;
                    Iterator iterator = callbacks.iterator();
                    if (iterator.hasNext()) {
                        throw SideSheetCallbackError.errorFor(iterator);
                    }
                }
                return;

            default:
                DragTopLayout dragTopLayout = (DragTopLayout) this.owner;
                // contentTop must be stored before the ratio is computed from it.
                dragTopLayout.contentTop = top;
                dragTopLayout.requestLayout();
                float current = dragTopLayout.contentTop;
                int collapseOffset = dragTopLayout.collapseOffset;
                // Fraction of the way from collapseOffset to topViewHeight. For example,
                // collapseOffset 50, topViewHeight 450 and contentTop 250 give 0.5. This is float
                // division, so topViewHeight equal to collapseOffset yields NaN or infinity rather
                // than an exception.
                float ratio = dragTopLayout.ratio = (current - collapseOffset) / (dragTopLayout.topViewHeight - collapseOffset);
                // The one-shot dispatchingChildrenContentView flag is consumed on the first move
                // after it is set, which also resets dispatchingChildrenDownFaked and
                // dispatchingChildrenStartedAtY.
                if (dragTopLayout.dispatchingChildrenContentView) {
                    dragTopLayout.dispatchingChildrenDownFaked = false;
                    dragTopLayout.dispatchingChildrenContentView = false;
                    dragTopLayout.dispatchingChildrenStartedAtY = Float.MAX_VALUE;
                }
                if (dragTopLayout.panelListener != null) {
                    HomePanelListener.onSlide(ratio);
                    // isRefreshing is only ever set to true here and never cleared in this method.
                    if (dragTopLayout.ratio > dragTopLayout.refreshRatio && !dragTopLayout.isRefreshing) {
                        dragTopLayout.isRefreshing = true;
                    }
                }
                int position = dragTopLayout.contentTop;
                int minTop = dragTopLayout.getPaddingTop() + dragTopLayout.collapseOffset;
                DragTopLayout.PanelState expanded = DragTopLayout.PanelState.EXPANDED;
                DragTopLayout.PanelState collapsed = DragTopLayout.PanelState.COLLAPSED;
                // At or above paddingTop + collapseOffset counts as collapsed, even if contentTop
                // also reaches topView's height. Reaching topView's height counts as expanded, and
                // anything between counts as sliding.
                if (position <= minTop) {
                    dragTopLayout.panelState = collapsed;
                } else if (dragTopLayout.contentTop >= dragTopLayout.topView.getHeight()) {
                    dragTopLayout.panelState = expanded;
                } else {
                    dragTopLayout.panelState = DragTopLayout.PanelState.SLIDING;
                }
                HomePanelListener listener = (HomePanelListener) dragTopLayout.panelListener;
                if (listener != null) {
                    DragTopLayout.PanelState slideState = dragTopLayout.panelState;
                    HomePageFragment fragment = (HomePageFragment) listener.fragment;
                    // This runs on every position change while the state holds, not only on the
                    // transition. SLIDING leaves the fragment untouched.
                    if (slideState == expanded) {
                        SearchFragment.updateSearchBox(fragment.activity, true);
                        View searchView = SearchFragment.searchEditText;
                        // Focus, the reload broadcast, LauncherRefresh.reloadContacts and the
                        // fade-in all depend on searchEditText existing. The hint is hidden
                        // either way.
                        if (searchView != null) {
                            searchView.requestFocus();
                            FragmentActivity activity = fragment.activity;
                            Intent intent = new Intent("RELOAD_RECENT_FRAGMENT");
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            LauncherRefresh.reloadContacts(fragment.activity);
                            View recentView = RecentFragment.recentList;
                            if (recentView != null) {
                                recentView.animate().alpha(1.0f).setDuration(300L);
                            }
                            new Handler().postDelayed(new tasks.FollowUpTask(20), 200L);
                        }
                        View hintView = HomePageFragment.collapsedHint;
                        if (hintView != null) {
                            // The collapse branch below shows it again.
                            hintView.setVisibility(View.GONE);
                        }
                    } else if (slideState == collapsed) {
                        SearchFragment.updateSearchBox(fragment.activity, false);
                        TextView searchText = SearchFragment.searchEditText;
                        if (searchText != null) {
                            searchText.setText("");
                        }
                        View recentList = RecentFragment.recentList;
                        if (recentList != null) {
                            // Resetting alpha to 0 makes the next expand's fade start from
                            // invisible.
                            recentList.setAlpha(0.0f);
                        }
                        LauncherUtils.onSheetCollapsed(fragment.getContext());
                        View collapsedHint = HomePageFragment.collapsedHint;
                        if (collapsedHint != null) {
                            collapsedHint.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        switch (this.type) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.owner;
                // Half-expanded is kept unless a branch below picks another state.
                int targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                // Upward velocity gives expanded when fitToContents is set, or when the top is at
                // or above the half-expanded offset; otherwise half-expanded.
                if (yVelocity < 0.0f) {
                    if (!bottomSheetBehavior.isFitToContents()) {
                        int top = view.getTop();
                        if (top <= halfExpandedOffset(view, bottomSheetBehavior)) {
                            targetState = BottomSheetBehavior.STATE_EXPANDED;
                        }
                    } else {
                        targetState = BottomSheetBehavior.STATE_EXPANDED;
                    }
                } else {
                    if (bottomSheetBehavior.isHideable() && (bottomSheetBehavior.getSkipCollapsed() || Math.abs(view.getTop() + yVelocity * 0.1f - collapsedOffset(view, bottomSheetBehavior)) > 0.5f * bottomSheetBehavior.getPeekHeight())) {
                        if (Math.abs(xVelocity) < Math.abs(yVelocity) && yVelocity > 500) {
                            targetState = BottomSheetBehavior.STATE_HIDDEN;
                        } else {
                            int top = view.getTop();
                            if (top <= (bottomSheetBehavior.getExpandedOffset() + parentHeight(view)) / 2) {
                                if (bottomSheetBehavior.isFitToContents() || Math.abs(view.getTop() - bottomSheetBehavior.getExpandedOffset()) < Math.abs(view.getTop() - halfExpandedOffset(view, bottomSheetBehavior))) {
                                    targetState = BottomSheetBehavior.STATE_EXPANDED;
                                }
                            } else {
                                targetState = BottomSheetBehavior.STATE_HIDDEN;
                            }
                        }
                    } else if (yVelocity != 0.0f && !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
                        if (bottomSheetBehavior.isFitToContents() || Math.abs(view.getTop() - halfExpandedOffset(view, bottomSheetBehavior)) >= Math.abs(view.getTop() - collapsedOffset(view, bottomSheetBehavior))) {
                            targetState = BottomSheetBehavior.STATE_COLLAPSED;
                        }
                    } else {
                        int top = view.getTop();
                        if (bottomSheetBehavior.isFitToContents()) {
                            targetState = Math.abs(top - Math.max(0, parentHeight(view) - view.getHeight())) < Math.abs(top - collapsedOffset(view, bottomSheetBehavior)) ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED;
                        } else {
                            int midOffset = halfExpandedOffset(view, bottomSheetBehavior);
                            if (top < midOffset) {
                                // The distance to the expanded position is taken as the top
                                // itself, measured from 0.
                                if (top < Math.abs(top - collapsedOffset(view, bottomSheetBehavior))) {
                                    targetState = BottomSheetBehavior.STATE_EXPANDED;
                                }
                            } else if (Math.abs(top - midOffset) >= Math.abs(top - collapsedOffset(view, bottomSheetBehavior))) {
                                targetState = BottomSheetBehavior.STATE_COLLAPSED;
                            }
                        }
                    }
                }
                // setState settles the sheet to the state (startSettling is not public).
                bottomSheetBehavior.setState(targetState);
                return;

            case 1:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.owner;
                SheetDelegate delegate = sideSheetBehavior.sheetDelegate;
                int sideState = SideSheetBehavior.STATE_EXPANDED;
                // A leftward horizontal velocity always settles to expanded.
                if (!(xVelocity < 0.0f)) {
                    float right = view.getRight();
                    SideSheetBehavior behavior = (SideSheetBehavior) delegate.behavior;
                    if (Math.abs(behavior.hideFriction * xVelocity + right) > 0.5f) {
                        // The horizontal-velocity threshold of 500 is fixed here. A left edge past
                        // halfway between getMinOffset() and parentWidth also gives hidden.
                        if (Math.abs(xVelocity) > Math.abs(yVelocity) && xVelocity > 500 || view.getLeft() > (behavior.parentWidth + delegate.getMinOffset()) / 2) {
                            sideState = SideSheetBehavior.STATE_HIDDEN;
                        }
                    } else if (xVelocity == 0.0f || !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
                        int viewLeft = view.getLeft();
                        if (Math.abs(viewLeft - delegate.getMinOffset()) >= Math.abs(viewLeft - behavior.parentWidth)) {
                            sideState = SideSheetBehavior.STATE_HIDDEN;
                        }
                    } else {
                        sideState = SideSheetBehavior.STATE_HIDDEN;
                    }
                }
                sideSheetBehavior.startSettling(view, sideState, true);
                return;

            default:
                DragTopLayout dragTopLayout = (DragTopLayout) this.owner;
                // It settles to topViewHeight + paddingTop when moving down or already past
                // topViewHeight, and otherwise to paddingTop + collapseOffset. With paddingTop 10,
                // collapseOffset 50 and topViewHeight 400, an upward release at contentTop 200 goes
                // to 60.
                int paddingTop = yVelocity > 0.0f || dragTopLayout.contentTop > dragTopLayout.topViewHeight ? dragTopLayout.topViewHeight + dragTopLayout.getPaddingTop() : dragTopLayout.getPaddingTop() + dragTopLayout.collapseOffset;
                dragTopLayout.dragHelper.settleCapturedViewAt(view.getLeft(), paddingTop);
                dragTopLayout.postInvalidate();
                return;
        }
    }

    // The bottom sheet's offsets, worked out from the sheet view and the behavior's public values
    // (the behavior keeps its own copies private).
    private static int parentHeight(View sheet) {
        return ((View) sheet.getParent()).getHeight();
    }

    private static int collapsedOffset(View sheet, BottomSheetBehavior behavior) {
        return parentHeight(sheet) - behavior.getPeekHeight();
    }

    private static int halfExpandedOffset(View sheet, BottomSheetBehavior behavior) {
        return (int) (parentHeight(sheet) * (1 - behavior.getHalfExpandedRatio()));
    }
}
