/*
 * Holds the views of one live-wallpaper row, which is either an inserted player frame or an
 * ordinary preview, and lets a click mark the row by showing its badge.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import appmania.launcher.orbitui.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class PreviewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView image;
    public ImageView downloadIcon;
    public TextView statusBadge;
    public TextView nameText;
    public TextView indexText;
    public ViewGroup container;

    /**
     * isRectFrame picks which set of views is looked up; the other set stays null, and the adapter
     * checks the container for null and markClicked checks the badge.
     */
    public PreviewHolder(View itemView, boolean isRectFrame) {
        super(itemView);
        if (isRectFrame) {
            this.container = itemView.findViewById(R.id.playerViewContainer);
        } else {
            this.image = itemView.findViewById(R.id.wallpaperImageView);
            this.downloadIcon = itemView.findViewById(R.id.downloadIcon);
            this.statusBadge = itemView.findViewById(R.id.statusBadge);
            this.nameText = itemView.findViewById(R.id.wallpaperTextView);
            this.indexText = itemView.findViewById(R.id.wallpaperText);
        }
    }

    /**
     * Shows the status badge on the tapped wallpaper until the row is bound again.
     */
    public void markClicked() {
        if (statusBadge != null) {
            statusBadge.setVisibility(View.VISIBLE);
        }
    }
}
