/*
 * Holds one shortcut row's icon, label and container views; the constructor sets none of them, so
 * they stay null until code outside assigns them.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ShortcutViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView labelView;
    public LinearLayout container;


    public ShortcutViewHolder(View itemView) {
        super(itemView);
    }
}
