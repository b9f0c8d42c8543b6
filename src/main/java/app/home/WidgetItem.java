/*
 * Holds one row's data for WidgetListAdapter: label, icon, preview image and provider info.
 */
package app.home;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.drawable.Drawable;

public final class WidgetItem {
    public String label;
    public Drawable iconImage, previewImage;
    public AppWidgetProviderInfo info;
}
