package app.home;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * title and icon stay null until AppListAdapter3.onCreateViewHolder assigns them after
 * construction.
 */
public final class AppViewHolder3 extends RecyclerView.ViewHolder {
    public TextView title;
    public ShapeableImageView icon;

    public AppViewHolder3(View view) {
        super(view);
    }
}
