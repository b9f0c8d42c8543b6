/*
 * Glide hands the decoded bitmap to setResource, which wraps it in a RoundedBitmapDrawable set to
 * circular and shows that in imageView.
 */
package app.orbit.popup;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide target for a contact photo: the loaded bitmap is shown cropped to a circle in imageView.
 */
public final class CircularPhotoTarget extends BitmapImageViewTarget {
    public final FragmentActivity activity;
    public final ImageView imageView;
    public final int mode;

    public CircularPhotoTarget(ImageView view, FragmentActivity activity, ImageView imageView, int mode) {
        super(view);
        this.activity = activity;
        this.imageView = imageView;
        this.mode = mode;
    }

    @Override
    protected void setResource(Bitmap resource) {
        // Created with the activity's resources so the drawable is scaled for the screen density.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
        drawable.setCircular(true);
        // The drawable goes to the imageView field passed to the constructor.
        imageView.setImageDrawable(drawable);
    }
}
