/*
 * Receives a bitmap loaded by Glide and runs palette extraction on it off the main thread. Each
 * branch wraps the bitmap in a Palette.Builder and runs a WallpaperTask on AsyncTask's shared
 * thread pool, passing the bitmap as its single parameter. Mode 0 sends the result to a
 * BitmapResultHandler and every other mode sends it to a ModeCallback with code 22. Both receive
 * this target, which gives them the activity through the target field.
 */
package adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import dispatch.ModeCallback;

import handlers.BitmapResultHandler;

import java.util.concurrent.Executor;

public final class BitmapTarget extends CustomTarget {
    public final int mode;

    /**
     * The activity that the result handlers reach through this object.
     */
    public final FragmentActivity target;

    public BitmapTarget(FragmentActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    private void clearPlaceholder(Drawable drawable) {}

    private void showPlaceholder(Drawable drawable) {}

    /**
     * This target keeps no reference to the bitmap, only mode and activity, so there is nothing to
     * release when the load is cleared.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    /**
     * obj is cast to Bitmap, so this target works only with requests that decode to a Bitmap; any
     * other resource type throws ClassCastException here.
     */
    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        switch (mode) {
            case 0: {
                Bitmap[] bitmaps = new Bitmap[1];
                Palette.Builder paletteBuilder = new Palette.Builder((Bitmap) obj);
                BitmapResultHandler resultHandler = new BitmapResultHandler(this);
                AsyncTask paletteTask = new WallpaperTask(paletteBuilder, resultHandler);
                Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
                // The bitmap goes both into the Palette.Builder and, as a one-element array, into
                // executeOnExecutor, whose varargs parameters hand it to the task's background
                // method.
                bitmaps[0] = (Bitmap) obj;
                paletteTask.executeOnExecutor(executor, bitmaps);
                return;
            }
            default: {
                Bitmap[] bitmaps = new Bitmap[1];
                Palette.Builder paletteBuilder = new Palette.Builder((Bitmap) obj);
                // Every mode other than 0 uses code 22 for the ModeCallback.
                ModeCallback callback = new ModeCallback(this, 22);
                AsyncTask paletteTask = new WallpaperTask(paletteBuilder, callback);
                Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
                bitmaps[0] = (Bitmap) obj;
                paletteTask.executeOnExecutor(executor, bitmaps);
                return;
            }
        }
    }
}
