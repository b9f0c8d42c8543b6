/*
 * Shows a list of WidgetItem entries, each as a row built in code: a centred preview image, an
 * icon and label at the top left, and a thin divider under the preview. onCreateViewHolder lays
 * out these views and stores them in a WidgetPreviewHolder. onBindViewHolder fills them from the
 * item at that position and attaches an AppClickListener with code 9 carrying the item. Sizes are
 * percentages of the display size read once in the constructor.
 */
package app.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.actions.AppClickListener;
import app.actions.LauncherUtils;
import app.tasks.SelectionCallback;
import appmania.launcher.orbitui.R;

public final class WidgetListAdapter extends RecyclerView.Adapter {
    public final FragmentActivity context;
    /**
     * The list is raw; onBindViewHolder casts each element to WidgetItem, so any other type throws
     * ClassCastException at bind time.
     */
    public final ArrayList items;
    public final SelectionCallback listener;
    public final int screenWidth, screenHeight;

    public WidgetListAdapter(final FragmentActivity context, final ArrayList items, final SelectionCallback listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Read once here, so every row uses the display size from when the adapter was built.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        RelativeLayout layout = new RelativeLayout(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);
        layout.setPadding(20, 20, 20, 20);

        ImageView thumbnail = new ImageView(context);
        thumbnail.setId(View.generateViewId());
        // On a 1080 by 2400 px screen the preview is 864 by 360 px, with 162 px above it and 21 px
        // below it.
        RelativeLayout.LayoutParams thumbParams = new RelativeLayout.LayoutParams(
                screenWidth * 80 / 100,
                screenHeight * 15 / 100
        );
        thumbParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        thumbParams.setMargins(0, screenWidth * 15 / 100, 0, screenWidth * 2 / 100);
        thumbnail.setLayoutParams(thumbParams);
        layout.addView(thumbnail);

        ImageView icon = new ImageView(context);
        // The icon is a square sized from the width only: 129 px on a 1080 px wide screen, placed
        // 32 px from the top and left inside the padding.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                screenWidth * 12 / 100,
                screenWidth * 12 / 100
        );
        iconParams.setMargins(screenWidth * 3 / 100, screenWidth * 3 / 100, 0, 0);
        icon.setLayoutParams(iconParams);
        layout.addView(icon);

        TextView label = new TextView(context);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // An 18% left margin places the label right of the icon: 194 px, against the icon's right
        // edge at 32 + 129 = 161 px on a 1080 px screen.
        labelParams.setMargins(screenWidth * 18 / 100, screenWidth * 7 / 100, 0, 0);
        label.setLayoutParams(labelParams);
        label.setTextSize(16);
        label.setTextColor(Color.WHITE);
        layout.addView(label);

        View divider = new View(context);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                2
        );
        // Only the divider has a position rule, so it needs the preview's generated id. The icon
        // and label have no rules and sit in the top-left space left free by the preview's top
        // margin.
        dividerParams.addRule(RelativeLayout.BELOW, thumbnail.getId());
        dividerParams.setMargins(0, 20, 0, 0);
        divider.setLayoutParams(dividerParams);
        // The divider is a 2 px line in translucent white.
        divider.setBackgroundColor(Color.parseColor("#33ffffff"));
        layout.addView(divider);

        WidgetPreviewHolder holder = new WidgetPreviewHolder(layout);
        holder.iconView = icon;
        holder.labelView = label;
        holder.thumbnailView = thumbnail;

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final WidgetPreviewHolder viewHolder = (WidgetPreviewHolder) holder;
        final WidgetItem item = (WidgetItem) items.get(position);

        viewHolder.labelView.setText(item.label);
        Typeface typeface = LauncherUtils.getAppTypeface(context);
        viewHolder.labelView.setTypeface(typeface);

        // A missing icon falls back to the bundled ic_widget drawable, while the preview below
        // falls back to the raw icon and stays empty if both are null.
        Drawable icon = item.iconImage != null ? item.iconImage : context.getDrawable(R.drawable.ic_widget);
        viewHolder.iconView.setImageDrawable(icon);

        // Without a preview the widget's own icon is shown, not the placeholder
        Drawable thumb = item.previewImage != null ? item.previewImage : item.iconImage;
        viewHolder.thumbnailView.setImageDrawable(thumb);

        // A new listener is made on each bind, so a recycled row always carries the item at its
        // current position.
        AppClickListener click = new AppClickListener(this, 9, item);
        viewHolder.itemView.setOnClickListener(click);
    }
}
