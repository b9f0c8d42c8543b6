/*
 * Custom ViewGroup that measures every child with the parent's own specs and then places the
 * children on concentric rings in onLayout. Children fill the rings in index order, so child order
 * decides which icon lands on which orbit. Nothing is stored between passes; positions are
 * recomputed on every layout.
 */
package layouts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Home grid in orbits around the centre: the first ring holds 6 icons, the second 12, the n-th
 * 6 * n, each ring one and a tenth of a cell further out. The centre stays free for the orbit's
 * own icon.
 */
public class CircleLayout extends ViewGroup {

    public CircleLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get the parent's specs unchanged, and the layout takes whatever size the specs
        // allow, or its minimum size when a spec is unspecified.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        int index = 0;
        for (int ring = 1; index < count; ring++) {
            // The last ring may be partial: with 8 children, ring 1 takes 6 and ring 2 takes
            // min(12, 2) = 2.
            int inRing = Math.min(6 * ring, count - index);
            for (int i = 0; i < inRing; i++, index++) {
                View child = getChildAt(index);
                // The radius uses each child's own measured width, so children of different widths
                // on one ring sit at different distances; for example, ring 2 with 100 px icons
                // has radius 220.
                float radius = ring * child.getMeasuredWidth() * 1.1f;
                // The first icon of each ring sits straight above the centre.
                double angle = 2 * Math.PI * i / (6 * ring) - Math.PI / 2;
                // Subtracting half the child's size centres it on its point instead of putting its
                // corner there.
                int x = centerX + (int) (radius * Math.cos(angle)) - child.getMeasuredWidth() / 2;
                int y = centerY + (int) (radius * Math.sin(angle)) - child.getMeasuredHeight() / 2;
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }
    }
}
