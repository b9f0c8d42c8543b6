/*
 * Holds an app row's icon and title views for a RecyclerView; the constructor leaves both null, so
 * whoever creates the holder assigns them.
 */
package app.actions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView titleView;

    public AppViewHolder(View view) {
        super(view);
    }
}
