package app.home;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import recycler.BaseHolder;

/**
 * The constructor leaves icon and label null until they are assigned elsewhere.
 */
public final class IconViewHolder extends BaseHolder {
    public ShapeableImageView icon;
    public TextView label;

    public IconViewHolder(View v) {
        super(v);
    }
}
