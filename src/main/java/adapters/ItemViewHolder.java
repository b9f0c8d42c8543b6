/*
 * Caches the views of one RecyclerView item, looking each one up once when the holder is created
 * instead of on every bind.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import appmania.launcher.orbitui.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup group;
    public RoundedImageView roundedImage;
    public ImageView icon;
    public TextView label;

    public ItemViewHolder(View itemView, boolean isGroup) {
        super(itemView);
        // Two item layouts are supported: a normal item fills roundedImage, icon and label and
        // leaves group null, while a group item fills only group, so a binder must use the fields
        // matching the layout it inflated.
        if (!isGroup) {
            this.roundedImage = itemView.findViewById(R.id.pager_merge_wall);
            this.icon = itemView.findViewById(R.id.merge_ryt_icon);
            this.label = itemView.findViewById(R.id.merge_ryt_title);
        } else {
            this.group = (ViewGroup) itemView.findViewById(R.id.rvt_main_wall2);
        }
    }
}
