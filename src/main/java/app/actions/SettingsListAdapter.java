/*
 * Shows a list of OptionItem entries as rows built in code, each with a title, a check mark and a
 * divider. Row sizes are percentages of the screen width taken when the adapter is created.
 * Binding marks selected items with the check mark and an accent colour. Each click goes to
 * AppClickListener with code 2 and the bound item.
 */
package app.actions;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.SettingsPage;

import java.util.ArrayList;

public final class SettingsListAdapter extends RecyclerView.Adapter {

    public final ArrayList items;
    /**
     * Screen width in pixels read once in the constructor, so a later size or rotation change
     * doesn't resize rows.
     */
    public final int itemWidth;
    public final Dialog dialog;
    public final SettingsPage page;

    public SettingsListAdapter(SettingsPage settingsPage, ArrayList items, Dialog dialog) {
        this.page = settingsPage;
        this.items = items;
        this.dialog = dialog;
        this.itemWidth = settingsPage.getResources().getDisplayMetrics().widthPixels;
    }

    // Item count
    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    // Binds an option row: title, check mark and click handler
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // The cast is valid because every holder comes from onCreateViewHolder below.
        AppViewHolder appViewHolder = (AppViewHolder) baseHolder;
        // Items are cast to OptionItem, so the list must contain only that type.
        OptionItem optionItem = (OptionItem) this.items.get(position);
        appViewHolder.titleView.setText(optionItem.title);
        SettingsPage settingsPage = this.page;
        appViewHolder.titleView.setTypeface(LauncherUtils.getAppTypeface(settingsPage));
        // Both branches set the icon and the colour because holders are reused, and state left
        // from a previous item must be overwritten.
        if (optionItem.selected) {
            appViewHolder.iconView.setVisibility(View.VISIBLE);
            appViewHolder.titleView.setTextColor(LauncherUtils.getColor3(settingsPage));
        } else {
            appViewHolder.iconView.setVisibility(View.GONE);
            appViewHolder.titleView.setTextColor(Color.WHITE);
        }
        appViewHolder.itemView.setOnClickListener(new AppClickListener(this, 2, optionItem));
    }

    // Builds an option row: title, check mark on the right and a divider below
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        SettingsPage settingsPage = this.page;
        RelativeLayout relativeLayout = new RelativeLayout(settingsPage);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int width = this.itemWidth;
        // Padding is 4% of the width and the icon 6%, so a width of 1080 gives padding 43 and icon
        // size 64.
        int padding = (width * 4) / 100;
        relativeLayout.setPadding(padding, padding, padding, padding);
        TextView textView = new TextView(settingsPage);
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(titleParams);
        textView.setTextSize(18.0f);
        textView.setTextColor(Color.WHITE);
        relativeLayout.addView(textView);
        ImageView imageView = new ImageView(settingsPage);
        imageView.setId(View.generateViewId());
        int iconSize = (width * 6) / 100;
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        // Pinned to the row's end edge and centred vertically, opposite the title.
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(iconParams);
        imageView.setImageResource(R.drawable.baseline_check_24);
        imageView.setColorFilter(LauncherUtils.getColor3(settingsPage));
        // Starts hidden. onBindViewHolder shows it only for selected items.
        imageView.setVisibility(View.GONE);
        relativeLayout.addView(imageView);
        View view = new View(settingsPage);
        // A one-pixel line placed under the title, one padding below it, and aligned to the row's
        // bottom.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(RelativeLayout.BELOW, textView.getId());
        dividerParams.setMargins(0, padding, 0, 0);
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(dividerParams);
        view.setBackgroundColor(Color.parseColor("#22ffffff"));
        relativeLayout.addView(view);
        // The views are stored on the holder so binding doesn't have to look them up.
        AppViewHolder appViewHolder = new AppViewHolder(relativeLayout);
        appViewHolder.titleView = textView;
        appViewHolder.iconView = imageView;
        return appViewHolder;
    }
}
