package app.orbit.popup;

import android.graphics.Point;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * Reveal animation that grows the view from the touch point. Run it after layout: before layout,
 * width and height are 0 and both pivots clamp to 0.
 */
public final class PivotRevealRunnable implements Runnable {
    public final LinearLayout view;
    public final float startX;
    public final Point point;
    public final float startY;
    public final FragmentActivity activity;

    public PivotRevealRunnable(LinearLayout linearLayout, float f, Point point, float f2, FragmentActivity hostActivity) {
        this.view = linearLayout;
        this.startX = f;
        this.point = point;
        this.startY = f2;
        this.activity = hostActivity;
    }

    @Override
    public final void run() {
        LinearLayout linearLayout = this.view;
        float width = linearLayout.getWidth();
        float height = linearLayout.getHeight();
        Point point = this.point;
        // The pivot is the touch point in view coordinates, clamped to the view. E.g. touch x 500,
        // view x 420, width 300 gives pivot 80; touch x 800 clamps to 300.
        float max = Math.max(0.0f, Math.min(this.startX - point.x, width));
        float max2 = Math.max(0.0f, Math.min(this.startY - point.y, height));
        linearLayout.setPivotX(max);
        linearLayout.setPivotY(max2);
        Interpolator loadInterpolator = AnimationUtils.loadInterpolator(this.activity, android.R.interpolator.fast_out_slow_in);
        // Animates to full alpha, scale 1 and zero Y offset over 220 ms. The caller sets the start
        // values.
        linearLayout.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).translationY(0.0f).setDuration(220L).setInterpolator(loadInterpolator).start();
    }
}
