package app.home;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.actions.LauncherUtils;
import adapters.MultiTypeAdapter;
import adapters.WallpaperAdapter;
import appmania.launcher.orbitui.ui.MyApplication;

/**
 * Click handler shared by two adapters. The mode picks which one, so target and item must be the
 * matching types for that mode or the casts throw.
 */
public final class WidgetClickListener implements View.OnClickListener {
    public final int mode;
    public final RecyclerView.Adapter target;
    public final Object item;
    public final int position;

    public WidgetClickListener(RecyclerView.Adapter target, Object item, int position, int mode) {
        this.mode = mode;
        this.target = target;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                WallpaperAdapter outer = (WallpaperAdapter) target;
                String key = (String) item;
                // Mode 0 toggles the key in the adapter's extra collection, then redraws only that
                // row.
                if (((ArrayList) outer.extra).contains(key)) {
                    ((ArrayList) outer.extra).remove(key);
                } else {
                    ((ArrayList) outer.extra).add(key);
                }

                outer.notifyItemChanged(position);
                return;
            }
            default: {
                MultiTypeAdapter outer = (MultiTypeAdapter) target;
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                PageViewHolder holder = (PageViewHolder) item;
                // There is no position while the holder is unbound or its move is pending; the
                // click is then ignored.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    String sizeSelected = "small";
                    WidgetPageFragment page = (WidgetPageFragment) outer.host;
                    String id = (String) page.widgetItems.get(pos);
                    String[] parts = id.split("//");
                    // Ids are expected as three "//"-separated parts with the size last. The cycle
                    // is small → medium → large → extra large → small. An unknown size also gives
                    // small, and an id of any other shape gives medium.
                    if (parts.length == 3) {
                        String currentSize = parts[2];
                        if (currentSize.equalsIgnoreCase("small")) {
                            sizeSelected = "medium";
                        } else if (currentSize.equalsIgnoreCase("medium")) {
                            sizeSelected = "large";
                        } else if (currentSize.equalsIgnoreCase("large")) {
                            sizeSelected = "extra large";
                        }
                    } else {
                        sizeSelected = "medium";
                    }

                    String newId = LauncherUtils.WIDGET_TAG + "//" + position + "//" + sizeSelected;
                    page.widgetItems.set(pos, newId);
                    // Height as a percentage of screen height; 13 is the small size.
                    int actualHeightPercent = 13;
                    if (sizeSelected.equalsIgnoreCase("medium")) {
                        actualHeightPercent = 19;
                    } else if (sizeSelected.equalsIgnoreCase("large")) {
                        actualHeightPercent = 24;
                    } else if (sizeSelected.equalsIgnoreCase("extra large")) {
                        actualHeightPercent = 38;
                    }

                    // Saved before the widget options call, so a caught failure there still keeps
                    // the new size and refreshes the row.
                    page.listPreferences.putList("widget_page", page.widgetItems);

                    try {
                        if (MyApplication.appWidgetManager != null) {
                            DisplayMetrics displayMetrics = ((Activity) outer.extra)
                                    .getResources()
                                    .getDisplayMetrics();
                            // Example: 19% of 2000 px is 380 px, and 380 / density 2.5 is 152 dp.
                            // Width is 70% of 1080 px, 756 px, which becomes 302 dp after
                            // truncation.
                            int heightPx = (int) ((
                                            (float) actualHeightPercent
                                                    * (float) displayMetrics.heightPixels
                                    ) / 100.0F);
                            byte widthPercent = 70;
                            int widthPx = (int) ((
                                            (float) widthPercent
                                                    * (float) displayMetrics.widthPixels
                                    ) / 100.0F);
                            int minHeightDp = (int) ((float) heightPx / displayMetrics.density);
                            int minWidthDp = (int) ((float) widthPx / displayMetrics.density);
                            Bundle options = new Bundle();
                            // Min and max are set equal so the widget is given one fixed size.
                            options.putInt("appWidgetMinWidth", minWidthDp);
                            options.putInt("appWidgetMaxWidth", minWidthDp);
                            options.putInt("appWidgetMinHeight", minHeightDp);
                            options.putInt("appWidgetMaxHeight", minHeightDp);
                            MyApplication.appWidgetManager.updateAppWidgetOptions(position, options);
                        }
                    } catch (Exception e) {
                        Log.e("WidgetResize", "Failed to update options", e);
                    }

                    page.pageAdapter.notifyItemChanged(pos);
                }
            }
        }
    }
}
