/*
 * Binds the SearchFragment's app suggestions into rows of the adapter_app_list layout, sized from
 * the fragment's screenWidth, screenHeight, iconSize and typeface. onCreateViewHolder builds each
 * row once and fixes its sizes, margins, ellipsizing and, in compact mode, the text-only
 * background. onBindViewHolder then fills the label and icon for each position; in compact mode it
 * hides the icon and sets the text colour and padding. Each bind attaches an ItemTouchListener
 * that carries the item and its position, so touch handling lives outside this class.
 */
package app.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import app.actions.AppInfo;
import app.actions.LauncherUtils;
import appmania.launcher.orbitui.R;

import java.util.ArrayList;

/**
 * compactMode is fixed per adapter and shows text only, with no icons.
 */
public final class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final SearchFragment owner;
    /**
     * Not copied: the adapter reads the caller's list directly, so the count and the rows follow
     * any change to it once the adapter is notified.
     */
    public final ArrayList<AppInfo> items;
    public final Context context;
    public final boolean compactMode;

    public SuggestionAdapter(SearchFragment owner, Context context, ArrayList<AppInfo> items, boolean compactMode) {
        this.owner = owner;
        this.items = items;
        this.context = context;
        this.compactMode = compactMode;
    }

    @Override
    public final int getItemCount() {
        // Returns the number of items in the list.
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int sidePadding;
        int verticalPadding;
        // The cast holds because onCreateViewHolder only ever returns a SuggestionViewHolder.
        SuggestionViewHolder vh = (SuggestionViewHolder) holder;
        AppInfo item = items.get(position);
        vh.titleView.setText(item.label);
        Drawable icon = item.icon;
        ShapeableImageView iconView = vh.iconView;
        iconView.setImageDrawable(icon);

        // The icon set above is set again here and made visible.
        if (!compactMode) {
            Drawable icon2 = item.icon;
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(icon2);
        } else {
            iconView.setVisibility(View.GONE);
            // Colour and padding are set on every compact bind, because a recycled holder keeps
            // whatever an earlier bind gave it.
            int textColor = LauncherUtils.getColor2(context);
            TextView textView = vh.titleView;
            textView.setTextColor(textColor);
            // Padding is 2% of width sideways and 2% of height vertically; at 1080×2400 that is 21
            // px and 48 px.
            sidePadding = owner.screenWidth * 2 / 100;
            verticalPadding = owner.screenHeight * 2 / 100;
            textView.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
        }

        // A new listener is attached on every bind and keeps the position from that bind.
        vh.container.setOnTouchListener(new ItemTouchListener(this, item, position, vh, 1));
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_app_list, parent, false);
        SuggestionViewHolder holder = new SuggestionViewHolder(view);
        TextView titleView = view.findViewById(R.id.app_label);
        holder.titleView = titleView;
        ShapeableImageView iconView = view.findViewById(R.id.app_icon);
        holder.iconView = iconView;
        LinearLayout container = view.findViewById(R.id.app_container);
        holder.container = container;
        // The badge is looked up only to size it; the holder does not keep it, so binds never
        // change it.
        View badge = view.findViewById(R.id.app_badge);

        Context context = this.context;
        // The adaptive shape is applied once per holder, before its size and margins.
        LauncherUtils.applyAdaptiveShape(context, iconView);

        // The icon side is iconSize percent of the width; iconSize 12 at 1080 px gives 129 px.
        // These LinearLayout params require a LinearLayout parent.
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(owner.iconSize * owner.screenWidth / 100, owner.iconSize * owner.screenWidth / 100);
        // Margins are 3% left, 1% top, 2% right and 1% bottom of the width; at 1080 px that is 32,
        // 10, 21 and 10 px.
        lp.setMargins(owner.screenWidth * 3 / 100, owner.screenWidth / 100, owner.screenWidth * 2 / 100, owner.screenWidth / 100);
        iconView.setLayoutParams(lp);

        // The label is two percent wider than the icon.
        titleView.setLayoutParams(new LinearLayout.LayoutParams((owner.iconSize + 2) * owner.screenWidth / 100, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Long labels are cut to one line that ends in an ellipsis, centred under the icon.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxLines(1);
        // The side padding is 3% on the left and 1% on the right, with none vertically; compact
        // binds replace it with their own padding.
        titleView.setPadding(owner.screenWidth * 3 / 100, 0, owner.screenWidth / 100, 0);

        ViewGroup.MarginLayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 1% of the width on every side, 10 px at 1080.
        containerParams.setMargins(owner.screenWidth / 100, owner.screenWidth / 100, owner.screenWidth / 100, owner.screenWidth / 100);
        container.setLayoutParams(containerParams);



        int screenWidth = owner.screenWidth;
        // The badge is 5% of the width, 54 px at 1080. RelativeLayout params need a RelativeLayout
        // parent; the badge is aligned to the parent's end.
        RelativeLayout.LayoutParams appBadgeParam = new RelativeLayout.LayoutParams(screenWidth * 5 / 100, screenWidth * 5 / 100);
        appBadgeParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        appBadgeParam.setMargins(0, 0, owner.screenWidth * 3 / 100, 0);
        badge.setLayoutParams(appBadgeParam);
        badge.setAlpha(0.7f);

        titleView.setTypeface(owner.typeface);

        // The text-only background is applied once, when the holder is created.
        if (compactMode) {
            container.setBackground(LauncherUtils.getTextOnlyBackground(context));
        }
        return holder;
    }

}
