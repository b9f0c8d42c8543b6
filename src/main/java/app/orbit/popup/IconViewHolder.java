/*
 * A RecyclerView holder for one icon. The constructor leaves icon null, so it must be assigned
 * before it is used.
 */
package app.orbit.popup;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;

public final class IconViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;

    public IconViewHolder(View view) {
        super(view);
    }
}
