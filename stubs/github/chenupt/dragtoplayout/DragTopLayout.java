package github.chenupt.dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.ui.misc.SheetDragCallback;

import w5.SlideState;

/**
 * Stands in for chenupt's DragTopLayout, written from its callers (HomePageFragment,
 * ShortcutIconClickListener and SheetDragCallback, whose DragTopLayout kind is this layout's drag
 * callback): the first child is the top panel, the second the content laid over it. Dragging the
 * content down (or open()) uncovers the panel; releasing settles it open or collapsed. The
 * callback keeps the content's top (r), the open ratio (t) and the state (G) and tells
 * panelListener. The fields carry the names SheetDragCallback reads.
 */
public class DragTopLayout extends FrameLayout {

    /** Receives the panel's state through the drag callback. */
    public interface PanelListener {
    }

    // The drag helper.
    public final ViewDragHelper n;
    private final SheetDragCallback dragCallback;
    // The top panel and the content laid over it.
    public View q;
    public View p;
    // The vertical drag range and the panel's height.
    public int o;
    public int s;
    // The content's top.
    public int r;
    // Offset from the top that the content keeps when collapsed.
    public int z;
    // How far the panel is open: (r - z) / (s - z).
    public float t;
    // Pulling past this ratio (possible with y) marks u, the refresh flag.
    public float x = 1.5f;
    public boolean u;
    // Lets the content be pulled further down than the panel's height.
    public boolean y;
    // A drag that starts on the panel moves the content.
    public boolean C = true;
    public PanelListener panelListener;
    public SlideState G = SlideState.COLLAPSED;
    // While E is set, the gesture that started at F is left to the children (D marks a faked
    // down event); the drag callback clears all three once a drag of the content begins.
    public boolean E;
    public boolean D;
    public float F = Float.MAX_VALUE;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragCallback = new SheetDragCallback(this, 2);
        n = ViewDragHelper.create(this, 1.0f, dragCallback);
    }

    public void setOverDrag(boolean overDrag) {
        this.y = overDrag;
    }

    /** Opens the panel, sliding the content down when anim is set. */
    public void open(boolean anim) {
        int target = getPaddingTop() + s;
        if (anim) {
            if (n.smoothSlideViewTo(p, p.getLeft(), target)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            int dy = target - p.getTop();
            p.offsetTopAndBottom(dy);
            dragCallback.onViewPositionChanged(p, p.getLeft(), target, 0, dy);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        q = getChildAt(0);
        p = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        o = getHeight();
        s = q.getMeasuredHeight();
        // At rest the content follows the panel's state; during a drag or settle it stays
        // where the callback put it.
        if (n.getViewDragState() == ViewDragHelper.STATE_IDLE && G != SlideState.SLIDING) {
            r = getPaddingTop() + (G == SlideState.EXPANDED ? s : z);
        }
        int childLeft = getPaddingLeft();
        q.layout(childLeft, getPaddingTop(), childLeft + q.getMeasuredWidth(), getPaddingTop() + s);
        p.layout(childLeft, r, childLeft + p.getMeasuredWidth(), r + p.getMeasuredHeight());
    }

    @Override
    public void computeScroll() {
        if (n.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            F = ev.getY();
        }
        // An upward pull on a collapsed panel can't move it: the children keep that gesture.
        if (G == SlideState.COLLAPSED && ev.getY() < F) {
            E = true;
            return false;
        }
        // An upward pull on the open panel closes it, also where the panel's own views (its
        // scroll view) took the touch.
        if (G != SlideState.COLLAPSED && ev.getActionMasked() == MotionEvent.ACTION_MOVE && F < p.getTop()
                && F - ev.getY() > n.getTouchSlop()) {
            n.captureChildView(p, ev.getPointerId(0));
            return true;
        }
        return n.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        n.processTouchEvent(ev);
        return true;
    }
}
