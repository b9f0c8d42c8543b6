package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * All fields are null after construction. AppListAdapter2.onCreateViewHolder fills them before any
 * bind.
 */
public final class AppViewHolder2 extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public TextView title;
    public ImageView badge;
    public ShapeableImageView icon;

    public AppViewHolder2(View view) {
        super(view);
    }
}
