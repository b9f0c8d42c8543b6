/*
 * Caches one drawer row's container, title, badge and icon views, so binding does not look them up
 * again on every scroll.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * All fields are null after construction. DrawerAppsAdapter.onCreateViewHolder fills them before
 * any bind.
 */
public final class DrawerAppViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public TextView title;
    public ImageView badge;
    /**
     * Kept as ShapeableImageView because the adapter applies an adaptive shape to it.
     */
    public ShapeableImageView icon;

    public DrawerAppViewHolder(View view) {
        super(view);
    }
}
