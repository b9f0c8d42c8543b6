/*
 * The constructor only passes the view up. The three fields stay null until the adapter assigns
 * them.
 */
package fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a font row of ContentAdapter. The views are assigned by the adapter after creation.
 */
public final class FontViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public RelativeLayout container;
    public ImageView iconView;

    public FontViewHolder(View view) {
        super(view);
    }
}
