/*
 * Builds one picker cell in code: the vertical LinearLayout centres a square icon of iconSize
 * pixels above a single-line label as wide as the cell.
 */
package app.orbit.popup;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Cell of the home-slot app picker: an icon above its label, built in code.
 */
public final class AppGridHolder extends RecyclerView.ViewHolder {
    /**
     * Its shape is applied by the adapter after construction.
     */
    public final ShapeableImageView icon;
    public final TextView label;

    public AppGridHolder(LinearLayout cell, int iconSize) {
        super(cell);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        icon = new ShapeableImageView(cell.getContext());
        cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        label = new TextView(cell.getContext());
        label.setGravity(Gravity.CENTER);
        label.setMaxLines(1);
        // Opaque near-white, fixed whatever the theme.
        label.setTextColor(0xFFFBFBFB);
        cell.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
