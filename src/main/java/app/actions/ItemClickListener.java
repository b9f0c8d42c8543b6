/*
 * Dispatches a click by mode: modes 1 and 8 expect target to be a ContentAdapter whose fields lead
 * to the activity, and every other mode expects a NewsActivity target, an Integer item and a
 * dialog. The first constructor leaves dialog null, so it fits only modes 1 and 8. The second
 * stores the chip index as the boxed item, which the default branch unboxes.
 */
package app.actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import appmania.launcher.orbitui.models.NewsArticle;
import appmania.launcher.orbitui.ui.NewsActivity;

import fragments.IconItem;

/**
 * Taps on list items. Mode 1 opens a news article in the browser, mode 8 returns the picked icon
 * pack icon to the icon picker's caller, and the news category chips (mode 0) load the news of
 * their category.
 */
public final class ItemClickListener implements View.OnClickListener {

    public final Object target;
    public final int mode;
    /**
     * Holds a NewsArticle in mode 1, an IconItem in mode 8 and the Integer category index
     * otherwise; a wrong type fails at the cast in onClick.
     */
    public final Object item;
    public final Dialog dialog;

    public ItemClickListener(Object target, int mode, Object item) {
        this.target = target;
        this.mode = mode;
        this.item = item;
        this.dialog = null;
    }

    /**
     * A category chip: index is the category's place in the chip list.
     */
    public ItemClickListener(NewsActivity newsActivity, int index, Dialog dialog, int mode) {
        this.target = newsActivity;
        this.mode = mode;
        this.item = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 1: {
                // The cast needs the adapter's items field to hold an Activity; when no app can
                // open the link, the stack trace is printed and nothing else happens.
                Activity activity = (Activity) ((ContentAdapter) target).items;
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((NewsArticle) item).getLink())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            }
            case 8: {
                Activity activity = (Activity) ((ContentAdapter) target).host;
                IconItem iconItem = (IconItem) item;
                Intent data = new Intent();
                // The glyph's code and its set, as ShortcutBarFragment reads them.
                data.putExtra("icon_unicode", iconItem.drawableName);
                data.putExtra("icon_is_brand", "brands".equals(iconItem.packageName));
                // Finishing right after setResult hands the two extras back to the caller at once.
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                return;
            }
            default:
                // Dismissing first closes the chip dialog before the news of the picked category
                // loads.
                this.dialog.dismiss();
                ((NewsActivity) target).loadNews((Integer) item);
                return;
        }
    }
}
