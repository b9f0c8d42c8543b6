package adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import base.HostActivity;

import dispatch.ModeCallback;

import handlers.BitmapResultHandler;

import java.util.concurrent.Executor;

import targets.BaseTarget;

import transitions.TransitionHint;

/**
 * Image target that hands a ready bitmap to a background task. Mode 0 reports to
 * BitmapResultHandler, and any other mode reports to ModeCallback with 22.
 */
public final class BitmapTarget extends BaseTarget {
    public final int mode;

    public final HostActivity target;

    public BitmapTarget(HostActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    private void clearPlaceholder(Drawable drawable) {}

    private void showPlaceholder(Drawable drawable) {}

    @Override
    public final void onLoadCleared(Drawable drawable) {
        // No mode does anything when the load is cleared.
        int mode = this.mode;
    }

    @Override
    public final void onResourceReady(Object obj, TransitionHint transition) {
        switch (mode) {
            case 0: {
                Bitmap[] bitmaps = new Bitmap[1];
                androidx.emoji2.text.m_2 bitmapHolder = new androidx.emoji2.text.m_2((Bitmap) obj);
                BitmapResultHandler resultHandler = new BitmapResultHandler(this);
                AsyncTask applyBitmapTask = new BitmapTask(bitmapHolder, resultHandler);
                // THREAD_POOL_EXECUTOR lets these tasks run in parallel with other AsyncTasks
                // instead of queueing behind them on the serial executor.
                Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
                bitmaps[0] = (Bitmap) bitmapHolder.d;
                applyBitmapTask.executeOnExecutor(executor, bitmaps);
                return;
            }
            default: {
                Bitmap[] bitmaps = new Bitmap[1];
                androidx.emoji2.text.m_2 bitmapHolder = new androidx.emoji2.text.m_2((Bitmap) obj);
                ModeCallback callback = new ModeCallback(this, 22);
                AsyncTask applyBitmapTask = new BitmapTask(bitmapHolder, callback);
                Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
                bitmaps[0] = (Bitmap) bitmapHolder.d;
                applyBitmapTask.executeOnExecutor(executor, bitmaps);
                return;
            }
        }
    }
}
