/*
 * Animates a popup layout in from a touch point. The pivot is the start point minus the view's
 * origin point, clamped to the view's size. Alpha, scale and vertical offset then animate to 1, 1
 * and 0 over 220 ms with the platform fast-out-slow-in interpolator.
 */
package app.orbit.popup;

import android.graphics.Point;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

public final class PivotRevealRunnable implements Runnable {
    public final LinearLayout view;
    public final float startX;
    public final Point point;
    public final float startY;
    public final FragmentActivity activity;

    public PivotRevealRunnable(LinearLayout view, float startX, Point point, float startY, FragmentActivity activity) {
        this.view = view;
        this.startX = startX;
        this.point = point;
        this.startY = startY;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Sizes are read when this runs. Before layout they are 0, and then the pivot clamps to 0.
        float width = this.view.getWidth();
        float height = this.view.getHeight();
        // Example: startX 500, point.x 420 and width 300 give pivot 80. A start point left of the
        // view clamps to 0, and one past its right edge clamps to 300.
        float pivotX = Math.max(0.0f, Math.min(this.startX - this.point.x, width));
        float pivotY = Math.max(0.0f, Math.min(this.startY - this.point.y, height));
        this.view.setPivotX(pivotX);
        this.view.setPivotY(pivotY);
        Interpolator loadInterpolator = AnimationUtils.loadInterpolator(this.activity, android.R.interpolator.fast_out_slow_in);
        this.view.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).translationY(0.0f).setDuration(220L).setInterpolator(loadInterpolator).start();
    }
}
