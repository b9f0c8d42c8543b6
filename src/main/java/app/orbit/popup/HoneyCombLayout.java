/*
 * Every child is measured with this layout's own specs, and onLayout takes the first child's
 * measured size as the cell size for all. The number of rows is counted first so the whole stack
 * can be centred vertically. The rows are then filled left to right, each centred horizontally.
 */
package app.orbit.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Home grid in honeycomb rows: 3, 4, 5, 4 and 3 cells, so the 19 home slots form one hexagon.
 * Rows are centred and overlap by a quarter of a cell height, so each cell sits in the gap
 * between two cells of the row above. More children start the pattern again below.
 */
public class HoneyCombLayout extends ViewGroup {
    public final int[] rowSizes = {3, 4, 5, 4, 3};

    public HoneyCombLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int cellWidth = getChildAt(0).getMeasuredWidth();
        int cellHeight = getChildAt(0).getMeasuredHeight();
        // A cell 200 px tall gives a step of 150, so the stack of 5 rows is 150 * 4 + 200 = 800 px
        // high.
        int rowStep = cellHeight * 3 / 4;
        int rows = 0;
        // 19 children give 5 rows; 22 give 6, the sixth holding the last 3.
        for (int placed = 0; placed < count; rows++) {
            placed += rowSizes[rows % rowSizes.length];
        }
        // The whole comb is centred in this layout.
        int top = (getHeight() - (rowStep * (rows - 1) + cellHeight)) / 2;
        int index = 0;
        for (int row = 0; index < count; row++) {
            // The last row may be short: 20 children leave 1 cell in the sixth row, centred alone.
            int inRow = Math.min(rowSizes[row % rowSizes.length], count - index);
            // Five 100 px cells in a 600 px wide layout start at 50.
            int left = (getWidth() - inRow * cellWidth) / 2;
            for (int i = 0; i < inRow; i++, index++) {
                View child = getChildAt(index);
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += cellWidth;
            }
            top += rowStep;
        }
    }
}
