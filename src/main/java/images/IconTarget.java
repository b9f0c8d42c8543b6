/*
 * Glide target that shows a loaded contact photo as a circle instead of the plain bitmap. Glide
 * hands the decoded bitmap to setResource, which wraps it in a circular RoundedBitmapDrawable and
 * sets that on the target's ImageView.
 */
package images;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.actions.ContentAdapter;
import app.home.ShortcutViewHolder;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide target of a contact photo in ContentAdapter: the loaded bitmap is shown as a circle.
 */
public final class IconTarget extends BitmapImageViewTarget {

    public final ContentAdapter adapter;
    public final ShortcutViewHolder holder;
    public final int mode;

    public IconTarget(ContentAdapter adapter, ImageView imageView, ShortcutViewHolder holder, int mode) {
        super(imageView);
        this.adapter = adapter;
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    protected void setResource(Bitmap resource) {
        // A null bitmap leaves whatever the view already shows.
        if (resource == null) {
            return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
        // setCircular crops to a circle whose diameter is the bitmap's shorter side.
        drawable.setCircular(true);
        view.setImageDrawable(drawable);
    }
}
