/*
 * Holds the views of one widget-page row for a RecyclerView; the constructor stores only the root
 * view, so every field stays null until other code assigns it, and wobbleAnimator keeps one
 * animator per row.
 */
package app.home;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class PageViewHolder extends RecyclerView.ViewHolder {
    public ImageView moveDownButton;
    public ImageView moveUpButton;
    public LinearLayout infoRow;
    public LinearLayout actionsRow;
    public ImageView thumbnailView;
    public RelativeLayout contentLayout;
    public RelativeLayout swipeLayout;
    public ImageView overflowIcon;
    public ObjectAnimator wobbleAnimator;
    public View dragHandle;

    public PageViewHolder(View view) {
        super(view);
    }
}
