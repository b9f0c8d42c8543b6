/*
 * Holds the label, icon and container views of one suggestion row, so SuggestionAdapter's binds
 * reuse them instead of searching the view tree each time.
 */
package app.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The fields stay null until SuggestionAdapter.onCreateViewHolder assigns them.
 */
public final class SuggestionViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public ShapeableImageView iconView;

    public LinearLayout container;

    public SuggestionViewHolder(View itemView) {
        super(itemView);
    }
}
