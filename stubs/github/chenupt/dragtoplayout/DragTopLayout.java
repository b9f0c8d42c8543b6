package github.chenupt.dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.ui.misc.SheetDragCallback;

/**
 * Stands in for chenupt's DragTopLayout, written from its callers (HomePageFragment,
 * ShortcutIconClickListener and SheetDragCallback, whose DragTopLayout kind is this layout's drag
 * callback): the first child is the top panel, the second the content laid over it. Dragging the
 * content down (or open()) uncovers the panel; releasing settles it open or collapsed. The
 * callback keeps the content's top, the open ratio and the panel state and tells panelListener.
 */
public class DragTopLayout extends FrameLayout {

    /** Receives the panel's state through the drag callback. */
    public interface PanelListener {
    }

    /** Where the top panel is. */
    public enum PanelState {
        COLLAPSED, EXPANDED, SLIDING
    }

    // The drag helper.
    public final ViewDragHelper dragHelper;
    private final SheetDragCallback dragCallback;
    // The top panel and the content laid over it.
    public View topView;
    public View dragContentView;
    // The vertical drag range and the panel's height.
    public int dragRange;
    public int topViewHeight;
    // The content's top.
    public int contentTop;
    // Offset from the top that the content keeps when collapsed.
    public int collapseOffset;
    // How far the panel is open:
    // (contentTop - collapseOffset) / (topViewHeight - collapseOffset).
    public float ratio;
    // Pulling past this ratio (possible with overDrag) marks isRefreshing.
    public float refreshRatio = 1.5f;
    public boolean isRefreshing;
    // Lets the content be pulled further down than the panel's height.
    public boolean overDrag;
    // A drag that starts on the panel moves the content.
    public boolean captureTop = true;
    public PanelListener panelListener;
    public PanelState panelState = PanelState.COLLAPSED;
    // While dispatchingChildrenContentView is set, the gesture that started at
    // dispatchingChildrenStartedAtY is left to the children (dispatchingChildrenDownFaked marks a
    // faked down event); the drag callback clears all three once a drag of the content begins.
    public boolean dispatchingChildrenContentView;
    public boolean dispatchingChildrenDownFaked;
    public float dispatchingChildrenStartedAtY = Float.MAX_VALUE;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    /**
     * XML attributes go only to FrameLayout: the library's own ones (collapse offset, over-drag,
     * open at start, capture top) are not read here, so those settings start at the field
     * defaults.
     */
    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragCallback = new SheetDragCallback(this, 2);
        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
    }

    public void setOverDrag(boolean overDrag) {
        this.overDrag = overDrag;
    }

    /** Opens the panel, sliding the content down when anim is set. */
    public void open(boolean anim) {
        int target = getPaddingTop() + topViewHeight;
        if (anim) {
            if (dragHelper.smoothSlideViewTo(dragContentView, dragContentView.getLeft(), target)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            int dy = target - dragContentView.getTop();
            dragContentView.offsetTopAndBottom(dy);
            dragCallback.onViewPositionChanged(dragContentView, dragContentView.getLeft(), target, 0, dy);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = getChildAt(0);
        dragContentView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        dragRange = getHeight();
        topViewHeight = topView.getMeasuredHeight();
        // At rest the content follows the panel's state; during a drag or settle it stays
        // where the callback put it.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE && panelState != PanelState.SLIDING) {
            contentTop = getPaddingTop() + (panelState == PanelState.EXPANDED ? topViewHeight : collapseOffset);
        }
        int childLeft = getPaddingLeft();
        topView.layout(childLeft, getPaddingTop(), childLeft + topView.getMeasuredWidth(), getPaddingTop() + topViewHeight);
        dragContentView.layout(childLeft, contentTop, childLeft + dragContentView.getMeasuredWidth(),
                contentTop + dragContentView.getMeasuredHeight());
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dispatchingChildrenStartedAtY = ev.getY();
        }
        // An upward pull on a collapsed panel can't move it: the children keep that gesture.
        if (panelState == PanelState.COLLAPSED && ev.getY() < dispatchingChildrenStartedAtY) {
            dispatchingChildrenContentView = true;
            return false;
        }
        // An upward pull on the open panel closes it, also where the panel's own views (its
        // scroll view) took the touch.
        if (panelState != PanelState.COLLAPSED && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && dispatchingChildrenStartedAtY < dragContentView.getTop()
                && dispatchingChildrenStartedAtY - ev.getY() > dragHelper.getTouchSlop()) {
            dragHelper.captureChildView(dragContentView, ev.getPointerId(0));
            return true;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        return true;
    }
}
