package com.marcinmoskala.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands in for marcinmoskala's ArcSeekBar, written from its callers (DashboardFragment,
 * HomeTilesFragment): a half-circle track with the part up to progress (of 100)
 * drawn over it in the progress colour.
 */
public class ArcSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(0x33888888);
        progressPaint.set(trackPaint);
        progressPaint.setColor(0xFF4285F4);
    }

    /** Values outside 0..100 are clamped. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /**
     * Only draws: nothing here handles touch, so the user can't drag the progress as on the
     * library's seek bar, and no listener hears of changes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float half = trackPaint.getStrokeWidth() / 2;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle fits the width and, for the upper half to show, twice the height.
        float d = Math.min(w, 2 * h) - 2 * half;
        float left = getPaddingLeft() + (w - d) / 2;
        float top = getPaddingTop() + half;
        oval.set(left, top, left + d, top + d);
        canvas.drawArc(oval, 180, 180, false, trackPaint);
        canvas.drawArc(oval, 180, 180 * progress / 100f, false, progressPaint);
    }
}
