/*
 * Backs a RecyclerView with one of four row kinds picked by the mode fixed at construction: news
 * articles (0), fonts (1), icon choices (2) and, for every other mode, contact entries. The
 * untyped host and items fields are cast differently in each mode, so each mode relies on the
 * constructor having stored the matching types. onCreateViewHolder inflates and sizes a row for
 * the mode. onBindViewHolder fills it from the item at the position and attaches a click listener
 * that carries this adapter plus the item or position.
 */
package app.actions;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.models.NewsArticle;
import appmania.launcher.orbitui.ui.NewsActivity;
import appmania.launcher.orbitui.ui.homefrags.IconPickerActivity;

import java.util.ArrayList;
import java.util.List;

import app.home.SimpleViewHolder;
import fragments.IconItem;
import app.home.ShortcutViewHolder;
import app.home.FontPickerFragment;
import app.home.SearchFragment;
import icons.IconHelper;

/**
 * All three overridden methods switch on mode in the same way, so a new row kind needs a matching
 * case in each of them.
 */
public final class ContentAdapter extends RecyclerView.Adapter {

    /**
     * Picks the row kind; any value other than 0, 1 or 2, including negative ones, falls through
     * to the contact rows.
     */
    public final int mode;

    // Mode 0 keeps the article list here; the other modes keep the owning screen.
    public Object host;

    // Mode 0 keeps the NewsActivity here; the other modes keep the item list.
    public Object items;

    /**
     * Leaves host and items null, so getItemCount reports 0. Both fields must hold the article
     * list and the NewsActivity before any row is created or bound.
     */
    public ContentAdapter() {
        this.mode = 0;
    }

    /**
     * For mode 1 the fragment must be a FontPickerFragment, and for the contact modes a
     * SearchFragment, because later casts assume these types. The list must hold the matching item
     * type and must not be null.
     */
    public ContentAdapter(Fragment fragment, ArrayList list, int mode) {
        this.mode = mode;
        this.host = fragment;
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        // Only the news mode tolerates a missing list; every other mode calls size() on items
        // directly.
        switch (this.mode) {
            case 0:
                // A null article list, as left by the no-arg constructor, counts as empty instead
                // of throwing.
                List list = (List) this.host;
                if (list != null) {
                    return list.size();
                }
                return 0;
            case 1:
                return ((ArrayList) this.items).size();
            case 2:
                return ((ArrayList) this.items).size();
            default:
                return ((ArrayList) this.items).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        switch (this.mode) {
            case 0:
                NewsViewHolder newsViewHolder = (NewsViewHolder) baseHolder;
                // The holder was built by the same mode's case in onCreateViewHolder, so this cast
                // matches.
                NewsArticle newsArticle = (NewsArticle) ((List) this.host).get(position);
                newsViewHolder.titleView.setText(newsArticle.getTitle());
                // A missing source id is shown as "NEWS". A present one is upper-cased, so "bbc"
                // becomes "BBC".
                newsViewHolder.sourceView.setText(newsArticle.getSourceId() != null ? newsArticle.getSourceId().toUpperCase() : "NEWS");
                String description = newsArticle.getDescription();
                // Replacing null with an empty string means every bind sets the description
                // explicitly, even for articles that have none.
                if (description == null) {
                    description = "";
                }
                newsViewHolder.descriptionView.setText(description);
                newsViewHolder.dateView.setText(newsArticle.getPubDate());
                String imageUrl = newsArticle.getImageUrl();
                ImageView imageView = newsViewHolder.imageView;
                // Both branches set the image and the scale type, because a recycled row may still
                // hold the previous article's picture and scale. A null or empty URL shows the
                // placeholder inside the view; a real URL is cropped to fill it.
                if (imageUrl == null || newsArticle.getImageUrl().isEmpty()) {
                    imageView.setImageResource(R.drawable.news_placeholder);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Glide is bound to the NewsActivity kept in items. It shows the placeholder
                    // until the load finishes, then crops the result.
                    RequestBuilder request = Glide.with((NewsActivity) this.items).load(newsArticle.getImageUrl()).placeholder(R.drawable.news_placeholder).centerCrop();
                    // A 25 ms cross-fade from the placeholder to the loaded picture.
                    DrawableTransitionOptions transitionOptions = DrawableTransitionOptions.withCrossFade(25);
                    request.transition(transitionOptions).into(imageView);
                }
                // Each bind replaces the row's listener, so a recycled row acts on its current
                // article and not on one it showed earlier. The listener gets this adapter,
                // selector 1 and the article.
                ItemClickListener itemClickListener = new ItemClickListener(this, 1, newsArticle);
                newsViewHolder.itemView.setOnClickListener(itemClickListener);
                return;
            case 1:
                // Font rows read their text and typeface from the FontItem at this position in
                // items.
                fragments.FontViewHolder fontViewHolder = (fragments.FontViewHolder) baseHolder;
                fontViewHolder.nameView.setText(((app.orbit.popup.FontItem) ((ArrayList) this.items).get(position)).text);
                Typeface typeface = ((app.orbit.popup.FontItem) ((ArrayList) this.items).get(position)).typeface;
                fontViewHolder.nameView.setTypeface(typeface);
                ((app.orbit.popup.FontItem) ((ArrayList) this.items).get(position)).getClass();
                // No font row shows its icon.
                fontViewHolder.iconView.setVisibility(View.GONE);
                // The listener captures the position at bind time, together with this adapter and
                // selector 2. An insert or removal without a rebind would leave it holding the old
                // index.
                fontViewHolder.container.setOnClickListener(new app.orbit.popup.IconActionListener(this, position, 2));
                return;
            case 2:
                SimpleViewHolder simpleViewHolder = (SimpleViewHolder) baseHolder;
                IconItem iconItem = (IconItem) ((ArrayList) this.items).get(position);
                TextView textView = simpleViewHolder.label;
                String label = iconItem.label;
                textView.setText(label);
                String packageName = iconItem.packageName;
                String drawableName = iconItem.drawableName;
                // The icon is resolved from the item's package and drawable names, using the
                // IconPickerActivity host as context. The returned drawable is set on the row
                // directly.
                BitmapDrawable drawable = IconHelper.loadIcon((IconPickerActivity) this.host, packageName, drawableName, 48);
                simpleViewHolder.icon.setImageDrawable(drawable);
                // The listener receives selector 8 and the IconItem picked in this row.
                ItemClickListener pickListener = new ItemClickListener(this, 8, iconItem);
                simpleViewHolder.itemView.setOnClickListener(pickListener);
                return;
            default:
                ShortcutViewHolder shortcutViewHolder = (ShortcutViewHolder) baseHolder;
                // Contact rows read ContactEntry items, and the host must be the SearchFragment.
                app.orbit.popup.ContactEntry contactEntry = (app.orbit.popup.ContactEntry) ((ArrayList) this.items).get(position);
                TextView labelView = shortcutViewHolder.labelView;
                String entryLabel = contactEntry.label;
                labelView.setText(entryLabel);
                String photoUri = contactEntry.photoUri;
                SearchFragment searchFragment = (SearchFragment) this.host;
                // Text-only mode is checked on every bind: the photo is hidden and the label takes
                // the launcher text colour at 14 sp. Otherwise a null photo URI shows the default
                // contact drawable, and a present one is loaded as a bitmap.
                if (LauncherUtils.isTextOnlyMode(searchFragment.hostActivity)) {
                    shortcutViewHolder.iconView.setVisibility(View.GONE);
                    labelView.setTextColor(LauncherUtils.getTextColor(searchFragment.hostActivity));
                    // In sp, so the size follows the user's font scale.
                    labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                } else if (photoUri == null) {
                    shortcutViewHolder.iconView.setImageResource(R.drawable.ic_contact);
                } else {
                    // The bitmap goes to an IconTarget built with this adapter, the photo view,
                    // the holder and selector 1, not straight into the view.
                    RequestBuilder bitmapRequest = Glide.with(searchFragment.hostActivity).asBitmap().load(photoUri);
                    bitmapRequest.into(new images.IconTarget(this, shortcutViewHolder.iconView, shortcutViewHolder, 1));
                }
                // The listener carries the contact entry, selector 14 and false.
                ActionClickListener actionClickListener = new ActionClickListener(this, contactEntry, 14, false);
                shortcutViewHolder.container.setOnClickListener(actionClickListener);
                return;
        }
    }

    /**
     * The layout depends on mode alone; viewType is never read, so each adapter shows one row
     * kind. Child views are looked up once here, so binding only has to set content.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View fontRow;
        switch (this.mode) {
            case 0:
                // The inflater comes from the NewsActivity stored in items, so mode 0 needs that
                // field set even though the parent's context is available.
                View newsRow = LayoutInflater.from((NewsActivity) this.items).inflate(R.layout.item_news, viewGroup, false);
                NewsViewHolder newsViewHolder = new NewsViewHolder(newsRow);
                newsViewHolder.imageView = (ImageView) newsRow.findViewById(R.id.news_image);
                newsViewHolder.titleView = (TextView) newsRow.findViewById(R.id.news_title);
                newsViewHolder.sourceView = (TextView) newsRow.findViewById(R.id.news_source);
                newsViewHolder.descriptionView = (TextView) newsRow.findViewById(R.id.news_description);
                newsViewHolder.dateView = (TextView) newsRow.findViewById(R.id.news_date);
                // The app typeface is applied once per holder here instead of on every bind.
                Typeface appTypeface = LauncherUtils.getAppTypeface(newsRow.getContext());
                newsViewHolder.titleView.setTypeface(appTypeface);
                newsViewHolder.descriptionView.setTypeface(appTypeface);
                newsViewHolder.sourceView.setTypeface(appTypeface);
                newsViewHolder.dateView.setTypeface(appTypeface);
                return newsViewHolder;
            case 1:
                fontRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_font, viewGroup, false);
                fragments.FontViewHolder fontViewHolder = new fragments.FontViewHolder(fontRow);
                TextView fontName = (TextView) fontRow.findViewById(R.id.label_1);
                fontViewHolder.nameView = fontName;
                RelativeLayout fontCard = (RelativeLayout) fontRow.findViewById(R.id.font_card);
                fontViewHolder.container = fontCard;
                fontViewHolder.iconView = (ImageView) fontRow.findViewById(R.id.font_icon);
                // Padding is cleared so the name's size comes from its text alone.
                fontName.setPadding(0, 0, 0, 0);
                // The font name sits centred in its card.
                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                nameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                fontName.setGravity(Gravity.CENTER);
                fontName.setLayoutParams(nameParams);
                // In px, because getDimension already returns pixels.
                fontName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((FontPickerFragment) this.host).getResources().getDimension(R.dimen.font_text_size));
                // The card is 98% of the host's screen width, in integer pixels: a width of 1080
                // gives 105840 / 100 = 1058.
                RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams((((FontPickerFragment) this.host).screenWidth * 98) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // The top margin is 4% of screen width, giving 43 for 1080 after truncation, which
                // spaces consecutive cards apart.
                cardParams.setMargins(0, (((FontPickerFragment) this.host).screenWidth * 4) / 100, 0, 0);
                fontCard.setLayoutParams(cardParams);
                // The same 3% padding is used on all four sides; for 1080 that is 3240 / 100 = 32.
                int padding = (((FontPickerFragment) this.host).screenWidth * 3) / 100;
                fontCard.setPadding(padding, padding, padding, padding);
                return fontViewHolder;
            case 2:
                // Icon cells take their typeface through the IconPickerActivity host, so mode 2
                // needs that host.
                View iconCell = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_icon, viewGroup, false);
                SimpleViewHolder simpleViewHolder = new SimpleViewHolder(iconCell);
                simpleViewHolder.icon = (ImageView) iconCell.findViewById(R.id.icon_cell_image);
                TextView cellLabel = (TextView) iconCell.findViewById(R.id.icon_cell_label);
                simpleViewHolder.label = cellLabel;
                cellLabel.setTypeface(LauncherUtils.getAppTypeface((IconPickerActivity) this.host));
                return simpleViewHolder;
            default:
                // Contact rows are sized from the SearchFragment's iconSize, screenWidth and
                // screenHeight.
                View contactRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact, viewGroup, false);
                ShortcutViewHolder shortcutViewHolder = new ShortcutViewHolder(contactRow);
                TextView contactName = (TextView) contactRow.findViewById(R.id.contact_name);
                shortcutViewHolder.labelView = contactName;
                shortcutViewHolder.iconView = (ImageView) contactRow.findViewById(R.id.contact_photo);
                shortcutViewHolder.container = (LinearLayout) contactRow.findViewById(R.id.contact_item);
                // The photo is square, with sides of iconSize percent of the screen width. With
                // iconSize 12 and width 1080 this gives 12960 / 100 = 129 px. Multiplying before
                // dividing keeps the fraction until the final integer division.
                RelativeLayout.LayoutParams photoParams = new RelativeLayout.LayoutParams((((SearchFragment) this.host).iconSize * ((SearchFragment) this.host).screenWidth) / 100, (((SearchFragment) this.host).iconSize * ((SearchFragment) this.host).screenWidth) / 100);
                photoParams.setMargins(0, (((SearchFragment) this.host).screenWidth * 2) / 100, 0, 0);
                shortcutViewHolder.iconView.setLayoutParams(photoParams);
                // The name is 14% of the width wide, 151 at 1080, which keeps it narrower than the
                // 18% item that holds it.
                contactName.setLayoutParams(new LinearLayout.LayoutParams((((SearchFragment) this.host).screenWidth * 14) / 100, LinearLayout.LayoutParams.WRAP_CONTENT));
                int textPadding = ((SearchFragment) this.host).screenWidth / 100;
                contactName.setPadding(textPadding, textPadding, textPadding, textPadding);
                // The whole item is 18% of the width (194 at 1080), with a 1% margin on every side
                // (10 at 1080).
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams((((SearchFragment) this.host).screenWidth * 18) / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = ((SearchFragment) this.host).screenWidth / 100;
                itemParams.setMargins(margin, margin, margin, margin);
                shortcutViewHolder.container.setLayoutParams(itemParams);
                shortcutViewHolder.container.setGravity(Gravity.CENTER);
                contactName.setTypeface(((SearchFragment) this.host).typeface);
                // Text-only mode is read when the holder is created, and the background and
                // padding set here stay with the holder when it is reused. The padding is 2% of
                // the width horizontally and 2% of the height vertically; a height of 2340 gives
                // 46.
                if (LauncherUtils.isTextOnlyMode(((SearchFragment) this.host).hostActivity)) {
                    shortcutViewHolder.container.setBackground(LauncherUtils.getTextOnlyBackground(((SearchFragment) this.host).hostActivity));
                    int horizontalPadding = (((SearchFragment) this.host).screenWidth * 2) / 100;
                    int verticalPadding = (((SearchFragment) this.host).screenHeight * 2) / 100;
                    shortcutViewHolder.container.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                }
                return shortcutViewHolder;
        }
    }

    /**
     * Icon-picker mode starts with a new empty list, so the count stays 0 until entries are added
     * to items.
     */
    public ContentAdapter(IconPickerActivity iconPickerActivity) {
        this.mode = 2;
        this.host = iconPickerActivity;
        this.items = new ArrayList();
    }
}
