/*
 * start drives progress from 0 to 1 linearly and repeats without end, and every update redraws.
 * onDraw draws count rings whose phases are progress shifted by i / count. Each ring's radius
 * grows from startOffset to the edge while its alpha falls to zero. The colour setter redraws at
 * once, while duration only takes effect on the next start; sizes are given in dp and kept in
 * pixels.
 */
package app.orbit.popup;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The pulse ring behind the home grid: count rings that grow from the start offset to the view's
 * edge and fade out on the way, one after another, each taking the whole duration.
 */
public class PulseView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int color;
    public int duration = 5000;
    public int count = 3;
    public float ringWidth;
    public float startOffset;
    public float progress;
    /**
     * Null while stopped; start cancels any earlier animator first, so only one ever drives this
     * view.
     */
    public ValueAnimator animator;

    public PulseView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setDuration(int duration) {
        // Read only by start, so a running pulse keeps its old speed until it is restarted.
        this.duration = duration;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRingWidthDp(float width) {
        // 2 dp at density 3 gives a 6 px stroke.
        ringWidth = width * getResources().getDisplayMetrics().density;
    }

    public void setStartOffsetDp(float offset) {
        startOffset = offset * getResources().getDisplayMetrics().density;
    }

    public void start() {
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke is taken off so the widest ring stays inside the view: 400 by 600 with a
        // 10 px stroke gives 195.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f - ringWidth / 2;
        paint.setColor(color);
        paint.setStrokeWidth(ringWidth);
        for (int i = 0; i < count; i++) {
            // The rings are spread evenly over one cycle.
            float phase = (progress + (float) i / count) % 1f;
            // With 3 rings and progress 0.5 the phases are 0.5, 0.83 and 0.17, and an opaque
            // colour gives alphas 127, 42 and 212.
            paint.setAlpha((int) ((1f - phase) * Color.alpha(color)));
            // At phase 0 a ring sits at startOffset, at phase 1 at maxRadius.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, startOffset + (maxRadius - startOffset) * phase, paint);
        }
    }
}
