/*
 * Wraps one picker row view for the RecyclerView. It exposes the label and the shapeable icon as
 * public fields, so the adapter can set text and image on each bind.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * title and icon stay null until AppPickerAdapter.onCreateViewHolder assigns them after
 * construction.
 */
public final class AppPickerViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ShapeableImageView icon;

    public AppPickerViewHolder(View view) {
        super(view);
    }
}
