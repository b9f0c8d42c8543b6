/*
 * RecyclerView row holder for one app. The constructor only passes the row view up, so container,
 * icon and label stay null until the code that creates the holder assigns them.
 */
package app.orbit.popup;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

public final class AppHolder extends RecyclerView.ViewHolder {

    // AppHolder is your ListItem inside RecyclerView

    public ConstraintLayout container;
    public ShapeableImageView icon;
    public TextView label;

    public AppHolder(@NonNull  View view) { super(view); }

}
