/*
 * Each run flips zoomedIn and animates the image to the new scale over one cycle. It then reposts
 * itself after the same delay, so one animation ends as the next begins.
 */
package helpers;

import android.os.Handler;

import adapters.MultiTypeAdapter;
import adapters.PreviewHolder;

/**
 * Slow zoom in and out of a live wallpaper preview, so the still image hints at motion. It
 * reposts itself every cycle while the row is attached and stops once the row is gone.
 */
public final class AnimationRunnable implements Runnable {
    public static final long CYCLE_MS = 2500L;
    public final MultiTypeAdapter adapter;
    public final PreviewHolder holder;
    public final Handler handler;
    public boolean zoomedIn;
    public boolean started;

    public AnimationRunnable(MultiTypeAdapter adapter, PreviewHolder holder, Handler handler) {
        this.adapter = adapter;
        this.holder = holder;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The first run may come before the row is attached; later ones stop once it is detached.
        if (holder.image == null || started && !holder.itemView.isAttachedToWindow()) {
            return;
        }
        started = true;
        zoomedIn = !zoomedIn;
        // Alternates between 8 percent larger and normal size.
        float scale = zoomedIn ? 1.08f : 1.0f;
        holder.image.animate().scaleX(scale).scaleY(scale).setDuration(CYCLE_MS);
        // The reposted runnable is this same object, so its flags carry over between cycles.
        handler.postDelayed(this, CYCLE_MS);
    }
}
