/*
 * Handles the theme screen's buttons, chosen by mode. Mode 0 builds a random palette and mode 1
 * derives one from the system wallpaper. Modes 2 and 3, and any other value, open ThemeFragment's
 * color picker with ids 1, 2 and 3, seeded with the current theme, text and highlight colors.
 * Palettes are written through LauncherUtils setters for the main, dim, solid, analog and contrast
 * colors.
 */
package app.home;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import appmania.launcher.orbitui.ui.MainActivity;

import app.actions.ActionTask;
import app.actions.LauncherUtils;

import java.util.Random;

public final class ThemeClickListener implements View.OnClickListener {
    public final int mode;
    public final ThemeFragment themeFragment;

    public ThemeClickListener(ThemeFragment themeFragment, int mode) {
        this.mode = mode;
        this.themeFragment = themeFragment;
    }

    @Override
    public final void onClick(View view) {
        ThemeFragment themeFragment = this.themeFragment;
        switch (this.mode) {
            case 0:
                // Hue is 0 to 359, main saturation 0.85 to 1.0 and value 0.92 to 1.0. The analog
                // hue sits 20 to 59 degrees past it and the contrast hue 170 to 209, both wrapped
                // at 360: hue 200 gives analog 220 to 259 and contrast 10 to 49.
                Random random = new Random();
                // The theme is refreshed before the new colors are stored; refreshPreview at the
                // end shows them.
                MainActivity.refreshTheme(themeFragment.activity);
                float hue = random.nextInt(360);
                float saturation = (random.nextFloat() * 0.15f) + 0.85f;
                float[] mainHsv = {hue, saturation, (random.nextFloat() * 0.08f) + 0.92f};
                float[] analogHsv = {((hue + 20.0f) + random.nextInt(40)) % 360.0f, (random.nextFloat() * 0.2f) + 0.8f, (random.nextFloat() * 0.1f) + 0.9f};
                float[] contrastHsv = {((hue + 170.0f) + random.nextInt(40)) % 360.0f, (random.nextFloat() * 0.25f) + 0.75f, (random.nextFloat() * 0.12f) + 0.88f};
                int mainColor = Color.HSVToColor(mainHsv);
                int analogColor = Color.HSVToColor(analogHsv);
                int contrastColor = Color.HSVToColor(contrastHsv);
                // Main, dim and solid all use the main color, passed to withAlpha with 220, 140
                // and 255.
                LauncherUtils.setMainColor(themeFragment.activity, LauncherUtils.withAlpha(mainColor, 220));
                LauncherUtils.setDimColor(themeFragment.activity, LauncherUtils.withAlpha(mainColor, 140));
                LauncherUtils.setContrastColor(themeFragment.activity, contrastColor);
                LauncherUtils.setSolidColor(themeFragment.activity, LauncherUtils.withAlpha(mainColor, 255));
                LauncherUtils.setAnalogColor(themeFragment.activity, analogColor);
                themeFragment.refreshPreview();
                return;
            case 1:
                // Null when the system cannot report wallpaper colors; then nothing changes and no
                // refresh runs.
                WallpaperColors colors = WallpaperManager.getInstance(themeFragment.activity).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
                if (colors != null) {
                    if (colors.getPrimaryColor() != null) {
                        int argb = colors.getPrimaryColor().toArgb();
                        float[] hsv = new float[3];
                        Color.colorToHSV(argb, hsv);
                        // Saturation is raised by 30% and value by 20%, then clamped to at least
                        // 0.75 and 0.9: saturation 0.5 becomes 0.75, while 0.7 becomes 0.91.
                        hsv[1] = Math.max(0.75f, Math.min(1.0f, hsv[1] * 1.3f));
                        hsv[2] = Math.max(0.9f, Math.min(1.0f, hsv[2] * 1.2f));
                        int baseColor = Color.HSVToColor(hsv);
                        float[] shiftedHsv = hsv.clone();
                        // The analog color is 30 degrees further round and slightly darker, value
                        // times 0.95 but not below 0.88: value 1.0 gives 0.95.
                        shiftedHsv[0] = (shiftedHsv[0] + 30.0f) % 360.0f;
                        shiftedHsv[2] = Math.max(0.88f, Math.min(1.0f, shiftedHsv[2] * 0.95f));
                        int shiftedColor = Color.HSVToColor(shiftedHsv);
                        int translucentColor = LauncherUtils.withAlpha(baseColor, 200);
                        int dimmedColor = LauncherUtils.withAlpha(baseColor, 130);
                        int opaqueColor = LauncherUtils.withAlpha(baseColor, 255);
                        LauncherUtils.setMainColor(themeFragment.activity, translucentColor);
                        LauncherUtils.setDimColor(themeFragment.activity, dimmedColor);
                        LauncherUtils.setSolidColor(themeFragment.activity, opaqueColor);
                        LauncherUtils.setAnalogColor(themeFragment.activity, shiftedColor);
                        // Contrast takes the base color without passing through withAlpha.
                        LauncherUtils.setContrastColor(themeFragment.activity, baseColor);
                    }
                    // Runs even when the wallpaper has no primary color, so the loading view is
                    // hidden either way.
                    MainActivity.refreshTheme(themeFragment.activity);
                    themeFragment.loadingView.setVisibility(View.GONE);
                    // ActionTask 26 runs 500ms later on the looper of the thread handling the
                    // click.
                    new Handler().postDelayed(new ActionTask(this, 26), 500L);
                    return;
                }
                return;
            case 2:
                themeFragment.showColorPicker(1, LauncherUtils.getThemeColor(themeFragment.activity));
                return;
            case 3:
                themeFragment.showColorPicker(2, LauncherUtils.getTextColor(themeFragment.activity));
                return;
            default:
                themeFragment.showColorPicker(3, LauncherUtils.getHighlightColor(themeFragment.activity));
                return;
        }
    }
}
