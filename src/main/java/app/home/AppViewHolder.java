/*
 * Holds one RecyclerView item view; the constructor leaves container null.
 */
package app.home;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;

    public AppViewHolder(View itemView) {
        super(itemView);
    }
}
