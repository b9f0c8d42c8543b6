package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import H0.i0_2;

/**
 * The fields stay null until the creator assigns them.
 */
public final class ShortcutViewHolder extends i0_2 {
    public ImageView iconView;
    public TextView labelView;
    public LinearLayout container;


    public ShortcutViewHolder(View itemView) {
        super(itemView);
    }
}
