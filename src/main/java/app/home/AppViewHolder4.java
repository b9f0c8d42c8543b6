package app.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import H0.i0_2;

/**
 * The fields stay null until AppListAdapter4.g assigns them.
 */
public final class AppViewHolder4 extends i0_2 {

    public TextView titleView;

    public ShapeableImageView iconView;

    public LinearLayout container;

    public AppViewHolder4(View itemView) {
        super(itemView);
    }
}
