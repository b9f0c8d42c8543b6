/*
 * RecyclerView holder for a single image row. icon stays null until the creating code assigns it.
 */
package app.orbit.popup;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public final class ImageHolder extends RecyclerView.ViewHolder {

    public ImageView icon;

    public ImageHolder(@NonNull View view) {
        super(view);
     }

}
