package app.home;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import H0.i0_2;

/**
 * title and icon stay null until AppListAdapter3.g assigns them after construction.
 */
public final class AppViewHolder3 extends i0_2 {
    public TextView title;
    public ShapeableImageView icon;

    public AppViewHolder3(View view) {
        super(view);
    }
}
