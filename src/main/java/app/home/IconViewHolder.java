package app.home;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The constructor leaves icon and label null until they are assigned elsewhere.
 */
public final class IconViewHolder extends RecyclerView.ViewHolder {
    public ShapeableImageView icon;
    public TextView label;

    public IconViewHolder(View v) {
        super(v);
    }
}
