/*
 * A click handler with two modes. Mode 0 handles a live wallpaper cell of MultiTypeAdapter: it
 * blocks further clicks through the activity's clickEnabled flag, records the thumb URL in
 * preferences, and opens LiveWallpaperPreviewActivity with the id, the full path and thumb URLs,
 * and a paid flag. It then posts an ActionTask on the adapter 500 ms later. Mode 1 builds a theme
 * preview dialog in code for ThemeActivity, and that dialog's apply button is handled by
 * ApplyThemeClickListener. owner, view and value hold different types in each mode.
 */
package adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import appmania.launcher.orbitui.ui.activities.ThemeActivity;

import app.actions.ActionTask;
import app.actions.LauncherUtils;

import app.orbit.popup.WallpaperInfo;

public final class WallpaperClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * The MultiTypeAdapter in mode 0, or the ThemeActivity in mode 1.
     */
    public final Object owner;
    public final String themeId;

    /**
     * The PreviewHolder in mode 0, or the native-ad RelativeLayout in mode 1.
     */
    public final Object view;
    /**
     * The WallpaperInfo in mode 0, or the native-ad id string in mode 1.
     */
    public final Object value;

    public WallpaperClickListener(MultiTypeAdapter adapter, PreviewHolder previewHolder, WallpaperInfo wallpaperInfo, String themeId) {
        this.mode = 0;
        this.owner = adapter;
        this.view = previewHolder;
        this.value = wallpaperInfo;
        this.themeId = themeId;
    }

    public WallpaperClickListener(ThemeActivity activity, String id, RelativeLayout nativeAdView, String nativeAdId) {
        this.mode = 1;
        this.owner = activity;
        this.themeId = id;
        this.view = nativeAdView;
        this.value = nativeAdId;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) this.owner;
                LiveWallpaperActivity activity = (LiveWallpaperActivity) adapter.host;
                // The flag is cleared before launching, so a second tap while the preview opens
                // shows the load_ad toast instead. This method never sets the flag back to true.
                if (activity.clickEnabled) {
                    activity.clickEnabled = false;

                    ((PreviewHolder) this.view).markClicked();

                    activity.lastThumbUrl =
                        LauncherUtils.WEBSITE_URL + ((WallpaperInfo) this.value).thumb;

                    // The URL goes to the "last_live_thumb" key in the private
                    // "orbit_live_wall_unlocks" file; apply() writes it to disk in the background.
                    activity.getSharedPreferences(
                        "orbit_live_wall_unlocks",
                        Context.MODE_PRIVATE
                    ).edit()
                     .putString("last_live_thumb", activity.lastThumbUrl)
                     .apply();

                    Intent intent = new Intent(
                        activity.context,
                        LiveWallpaperPreviewActivity.class
                    );

                    intent.putExtra("id", this.themeId);

                    // The path and thumb extras are absolute URLs built from WEBSITE_URL, not the
                    // relative values stored in WallpaperInfo.
                    intent.putExtra(
                        "path",
                        LauncherUtils.WEBSITE_URL +
                        ((WallpaperInfo) this.value).path
                    );

                    intent.putExtra(
                        "thumb",
                        LauncherUtils.WEBSITE_URL +
                        ((WallpaperInfo) this.value).thumb
                    );

                    // isPaid is false only for "free" in any letter case; for example, "Free"
                    // gives false and "1.99" gives true.
                    intent.putExtra(
                        "isPaid",
                        !"free".equalsIgnoreCase(
                            ((WallpaperInfo) this.value).price
                        )
                    );

                    activity.startActivity(intent);

                    // new Handler() binds to the calling thread's looper, which is the main thread
                    // for a click, so the ActionTask runs there after 500 ms.
                    new Handler().postDelayed(
                        new ActionTask(adapter, 4),
                        500
                    );

                } else if (activity.context != null) {

                    Toast.makeText(
                        activity.context,
                        activity.getString(R.string.load_ad),
                        Toast.LENGTH_SHORT
                    ).show();
                }

                break;
            }
            default: {
                ThemeActivity themeActivity = (ThemeActivity) this.owner;
                // The dialog and its views use themeActivity.activity as their context.
                ThemeActivity context = themeActivity.activity;
                Dialog dialog = new Dialog(context);
                // FEATURE_NO_TITLE must be requested before setContentView or Android throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(40, 40, 40, 40);
                // The panel and the button both take their colour from getColor1, through
                // darkenColor with factors 0.3 and 0.5.
                layout.setBackgroundColor(LauncherUtils.darkenColor(LauncherUtils.getColor1(context), 0.3f));

                ImageView imagePreview = new ImageView(context);
                // The preview is 70% of screenHeight, multiplied before the integer division; for
                // example, 2000 px gives 1400 px.
                int height = (themeActivity.screenHeight * 70) / 100;
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                imgParams.setMargins(0, 0, 0, 40);
                imagePreview.setLayoutParams(imgParams);
                imagePreview.setScaleType(ImageView.ScaleType.CENTER_CROP);

                Button applyButton = new Button(context);
                applyButton.setText(themeActivity.getString(R.string.apply_theme));
                applyButton.setAllCaps(false);
                applyButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                applyButton.setBackgroundColor(LauncherUtils.darkenColor(LauncherUtils.getColor1(context), 0.5f));

                String theme = this.themeId;
                // Only these three ids set an image. Any other id leaves the preview blank, but
                // the dialog still opens with its apply button.
                if (theme.equalsIgnoreCase("default_theme")) {
                    imagePreview.setImageResource(R.drawable.default_theme);
                } else if (theme.equalsIgnoreCase("text_only_theme")) {
                    imagePreview.setImageResource(R.drawable.text_only_theme);
                } else if (theme.equalsIgnoreCase("icon_sync_theme")) {
                    imagePreview.setImageResource(R.drawable.icon_sync_theme);
                }

                layout.addView(imagePreview);
                layout.addView(applyButton);

                dialog.setContentView(layout);
                dialog.show();

                Window window = dialog.getWindow();
                if (window != null) {
                    // The width is 85% of the display width, truncated by the cast; for example,
                    // 1080 px gives 918. The height wraps the content.
                    int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
                    window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                }

                RelativeLayout nativeAdView = (RelativeLayout) this.view;
                String nativeAdId = (String) this.value;

                // The apply listener gets the theme id, the ad view and ad id, and this dialog.
                applyButton.setOnClickListener(new ApplyThemeClickListener(themeActivity, context, nativeAdId, theme, nativeAdView, dialog));
                break;
            }
        }
    }
}
