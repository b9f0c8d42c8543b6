package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import appmania.launcher.orbitui.R;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * One holder for two layouts. With isGroup true only group is bound; otherwise image, icon and
 * label are bound. The fields of the other layout stay null.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup group;
    public RoundedImageView roundedImage;
    public ImageView icon;
    public TextView label;

    public ItemViewHolder(View ithemview, boolean isGroup) {
        super(ithemview);
        if (!isGroup) {
            this.roundedImage = ithemview.findViewById(R.id.pager_merge_wall);
            this.icon = ithemview.findViewById(R.id.merge_ryt_icon);
            this.label = ithemview.findViewById(R.id.merge_ryt_title);
        } else {
            this.group = (ViewGroup) ithemview.findViewById(R.id.rvt_main_wall2);
        }
    }
}
