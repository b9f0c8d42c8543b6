package app.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * AppCheckListAdapter.onCreateViewHolder fills the fields after construction. They stay null until
 * then.
 */
public final class CheckItemHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ShapeableImageView icon;
    public CheckBox checkBox;

    public CheckItemHolder(View iv) {
        super(iv);
    }
}
