/*
 * Holds the icon, label and preview views of one widget row; WidgetListAdapter.onCreateViewHolder
 * sets them after construction.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class WidgetPreviewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView, thumbnailView;
    public TextView labelView;

    public WidgetPreviewHolder(View itemView) {
        super(itemView);
    }
}
