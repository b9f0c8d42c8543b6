package cdflynn.android.library.turn;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Stands in for cdflynn's TurnLayoutManager, written from its caller (AppDrawerFragment): a
 * vertical list whose rows are shifted sideways onto a circle of the given radius, so the list
 * bends like a wheel. The row at the vertical middle sits peek px in from the gravity edge
 * (START or END); rows further up or down move back towards that edge. Rows are taken to be as
 * tall as the first one.
 */
public class TurnLayoutManager extends RecyclerView.LayoutManager {
    private final int gravity;
    private final int radius;
    private final int peek;
    private int scrollOffset;
    private int rowHeight;

    public TurnLayoutManager(int gravity, int radius, int peek) {
        this.gravity = gravity;
        this.radius = radius;
        this.peek = peek;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            scrollOffset = 0;
            return;
        }
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        rowHeight = Math.max(1, getDecoratedMeasuredHeight(first));
        recycler.recycleView(first);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset()));
        fill(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(scrollOffset + dy, maxOffset()));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        scrollOffset = position * rowHeight;
        requestLayout();
    }

    private int maxOffset() {
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, getItemCount() * rowHeight - visible);
    }

    /** Lays out the rows that overlap the visible area, each at its place on the circle. */
    private void fill(RecyclerView.Recycler recycler) {
        int middle = getHeight() / 2;
        boolean end = (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
        for (int pos = scrollOffset / rowHeight; pos < getItemCount(); pos++) {
            int top = getPaddingTop() + pos * rowHeight - scrollOffset;
            if (top >= getHeight() - getPaddingBottom()) {
                break;
            }
            View child = recycler.getViewForPosition(pos);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            float fromMiddle = Math.abs(top + rowHeight / 2f - middle);
            float bulge = fromMiddle < radius ? (float) Math.sqrt((double) radius * radius - fromMiddle * fromMiddle) : 0f;
            int shift = Math.round(peek - radius + bulge);
            int left = end ? getWidth() - getPaddingRight() - width - shift : getPaddingLeft() + shift;
            layoutDecoratedWithMargins(child, left, top, left + width, top + getDecoratedMeasuredHeight(child));
        }
        // Rows that scrolled out of view are left in the scrap: give them back for reuse.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }
}
