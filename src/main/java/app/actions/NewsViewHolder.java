/*
 * Holds the five views of one news row as public fields. The constructor leaves them null, so the
 * adapter must assign each one before any bind reads it.
 */
package app.actions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a news row of ContentAdapter. The views are assigned by the adapter after creation.
 */
public final class NewsViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView titleView;
    public TextView sourceView;
    public TextView descriptionView;
    public TextView dateView;

    public NewsViewHolder(View view) {
        super(view);
    }
}
