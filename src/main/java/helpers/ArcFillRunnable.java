/*
 * Advances its counter on each run, redraws the arc and reposts itself until the target is
 * reached.
 */
package helpers;

import android.os.Handler;

import com.marcinmoskala.arcseekbar.ArcSeekBar;

import app.dashboard.DashboardFragment;

/**
 * The dashboard's arc animation, started by DashboardFragment.animateArc: fills the arc from 0
 * up to target, stepSize at a time, one step every stepDelay ms on the given handler.
 */
public final class ArcFillRunnable implements Runnable {
    public final DashboardFragment fragment;
    public final int target;
    public final ArcSeekBar arc;
    public final Handler handler;
    public int current;

    public ArcFillRunnable(DashboardFragment fragment, int target, ArcSeekBar arc, Handler handler) {
        this.fragment = fragment;
        this.target = target;
        this.arc = arc;
        this.handler = handler;
    }

    @Override
    public void run() {
        // min clamps the last step: target 75 with stepSize 10 gives 10, 20, and so on up to 70,
        // then 75, and the reposting stops.
        current = Math.min(current + fragment.stepSize, target);
        arc.setProgress(current);
        if (current < target) {
            handler.postDelayed(this, fragment.stepDelay);
        }
    }
}
