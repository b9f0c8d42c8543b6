/*
 * Keeps the image, text and icon views of a parallax wallpaper cell so binding does not look them
 * up again for every row.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one parallax wallpaper cell; MultiTypeAdapter sets the views after inflating.
 */
public final class ParallaxImageHolder extends RecyclerView.ViewHolder {
    /**
     * Every field starts as null and has to be assigned after inflating, before any binding reads
     * it.
     */
    public ImageView image;
    public TextView label;
    public TextView statusBadge;
    public ImageView downloadIcon;
    public TextView indexText;

    public ParallaxImageHolder(View view) {
        super(view);
    }
}
