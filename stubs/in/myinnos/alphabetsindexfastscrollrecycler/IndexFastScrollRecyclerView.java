package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stands in for myinnos' IndexFastScrollRecyclerView, written from its callers (AppDrawerFragment,
 * ShortcutPopupHelper): a RecyclerView with a bar of section letters at its right side. The
 * letters are the adapter's SectionIndexer sections; touching or dragging on a letter scrolls
 * to getPositionForSection of that letter.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final float density;
    private boolean barVisible = true;
    private boolean strokeVisible = true;
    private boolean scrolling;
    private Object[] sections;

    private final AdapterDataObserver sectionObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            sections = null;
            invalidate();
        }
    };

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.BLACK);
        barPaint.setAlpha(Math.round(0.6f * 255));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexBarVisibility(boolean visible) {
        barVisible = visible;
        invalidate();
    }

    /** Opacity of the bar's background, 0 (clear) to 1 (opaque). */
    public void setIndexBarTransparentValue(float value) {
        barPaint.setAlpha(Math.round(Math.max(0f, Math.min(1f, value)) * 255));
        invalidate();
    }

    public void setIndexBarTextColor(String color) {
        textPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setIndexBarStrokeVisibility(boolean visible) {
        strokeVisible = visible;
        invalidate();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(sectionObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(sectionObserver);
        }
        sections = null;
    }

    private Object[] sections() {
        if (sections == null && getAdapter() instanceof SectionIndexer) {
            sections = ((SectionIndexer) getAdapter()).getSections();
        }
        return sections;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] letters = sections();
        if (!barVisible || letters == null || letters.length == 0) {
            return;
        }
        float margin = 4 * density;
        bar.set(getWidth() - margin - 20 * density, getPaddingTop() + margin, getWidth() - margin, getHeight() - getPaddingBottom() - margin);
        float corner = 5 * density;
        canvas.drawRoundRect(bar, corner, corner, barPaint);
        if (strokeVisible) {
            canvas.drawRoundRect(bar, corner, corner, strokePaint);
        }
        float step = bar.height() / letters.length;
        textPaint.setTextSize(Math.min(12 * density, step * 0.8f));
        for (int i = 0; i < letters.length; i++) {
            float baseline = bar.top + step * i + (step - textPaint.ascent() - textPaint.descent()) / 2;
            canvas.drawText(String.valueOf(letters[i]), bar.centerX(), baseline, textPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return onBar(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && onBar(e)) {
            scrolling = true;
        }
        if (!scrolling) {
            return super.onTouchEvent(e);
        }
        Object[] letters = sections();
        int section = (int) ((e.getY() - bar.top) * letters.length / bar.height());
        section = Math.max(0, Math.min(letters.length - 1, section));
        getLayoutManager().scrollToPosition(((SectionIndexer) getAdapter()).getPositionForSection(section));
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scrolling = false;
        }
        return true;
    }

    private boolean onBar(MotionEvent e) {
        Object[] letters = sections();
        return barVisible && letters != null && letters.length > 0
                && e.getX() >= bar.left && e.getY() >= bar.top && e.getY() <= bar.bottom;
    }
}
