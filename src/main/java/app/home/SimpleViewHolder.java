/*
 * Holds a row's label and icon views; the constructor leaves both null, so callers must assign
 * them.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
    public TextView label;
    public ImageView icon;

    public SimpleViewHolder(View view) {
        super(view);
    }
}
