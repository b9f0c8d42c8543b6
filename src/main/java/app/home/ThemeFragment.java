/*
 * Builds its whole screen in code: a vertical panel holding two palette buttons, a row of three
 * swatches and a row of preset circles, with a hidden spinner centred over it in a FrameLayout.
 * onAttach must run first, because every size is a percentage of the screenWidth it caches and
 * every view uses the activity it stores. The buttons and swatches carry ThemeClickListener modes
 * 0 to 4, and each preset carries a CategoryClickListener with its two colours. showColorPicker
 * saves a chosen colour, and refreshPreview repaints the swatches from the values LauncherUtils
 * returns.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import app.actions.LauncherUtils;
import app.orbit.popup.CategoryClickListener;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;

/**
 * The colour-scheme page of the theme hub: a random or wallpaper palette, the colour picker for
 * the theme, text and highlight colours (shown as swatches), and ready-made accent/text pairs.
 */
public class ThemeFragment extends Fragment {
    /**
     * Ready-made pairs of accent colour and text colour.
     */
    public static final String[][] PRESETS = {{"#2196F3", "#FFFFFF"}, {"#FF5722", "#FFFFFF"}, {"#4CAF50", "#FFFFFF"}, {"#FFC107", "#000000"}, {"#9C27B0", "#FFFFFF"}, {"#00BCD4", "#000000"}};
    public FragmentActivity activity;
    public LinearLayout overlay;
    public ProgressBar loadingView;
    /**
     * The three swatches are assigned in onCreateView, and refreshPreview reads them, so it must
     * not run before that.
     */
    public View themeSwatch;
    public View textSwatch;
    public View highlightSwatch;
    /**
     * Cached in pixels in onAttach; every size below is a percentage of it.
     */
    public int screenWidth;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (FragmentActivity) context;
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(activity);
        // 2% of the width, 21 px on a 1080 px screen, used as the panel's padding on every side.
        int gap = screenWidth * 2 / 100;
        overlay = new LinearLayout(activity);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setPadding(gap, gap, gap, gap);
        root.addView(overlay);

        LinearLayout paletteRow = new LinearLayout(activity);
        // ThemeClickListener modes 0 and 1 belong to the random and wallpaper buttons.
        paletteRow.addView(createButton(R.string.theme_random, new ThemeClickListener(this, 0)));
        paletteRow.addView(createButton(R.string.theme_from_wallpaper, new ThemeClickListener(this, 1)));
        overlay.addView(paletteRow);

        // The swatches open the picker for colours 1, 2 and 3.
        LinearLayout swatchRow = new LinearLayout(activity);
        themeSwatch = createSwatch(swatchRow, new ThemeClickListener(this, 2));
        textSwatch = createSwatch(swatchRow, new ThemeClickListener(this, 3));
        highlightSwatch = createSwatch(swatchRow, new ThemeClickListener(this, 4));
        overlay.addView(swatchRow);

        LinearLayout presetRow = new LinearLayout(activity);
        for (String[] preset : PRESETS) {
            // Each preset is a swatch whose listener gets the accent and text strings and the
            // constant 3; the circle is filled with the accent and ringed with the text colour.
            View presetView = createSwatch(presetRow, new CategoryClickListener(this, preset[0], preset[1], 3));
            presetView.setBackground(createCircle(Color.parseColor(preset[0]), Color.parseColor(preset[1])));
        }
        overlay.addView(presetRow);

        loadingView = new ProgressBar(activity);
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The swatches exist by this point, so the preview can be painted before the view is
        // returned.
        refreshPreview();
        return root;
    }

    public final TextView createButton(int label, View.OnClickListener listener) {
        TextView button = new TextView(activity);
        // 3% of the width sideways and half that vertically: 32 and 16 px at 1080.
        int padding = screenWidth * 3 / 100;
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setText(label);
        button.setTextColor(Color.parseColor("#efefef"));
        button.setTypeface(LauncherUtils.getAppTypeface(activity));
        button.setBackground(LauncherUtils.createCardBackground(activity, screenWidth * 3 / 100, false));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only right and bottom margins, 2% and 3% of the width, which space the buttons within
        // the row and from the next row.
        params.setMargins(0, 0, screenWidth * 2 / 100, screenWidth * 3 / 100);
        button.setLayoutParams(params);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * A round swatch 10% of the screen width, added to row.
     */
    public final View createSwatch(LinearLayout row, View.OnClickListener listener) {
        View swatch = new View(activity);
        // A square of 10% of the width, 108 px at 1080, so the oval background draws as a circle.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
        params.setMargins(0, 0, screenWidth * 3 / 100, screenWidth * 3 / 100);
        swatch.setLayoutParams(params);
        swatch.setOnClickListener(listener);
        row.addView(swatch);
        return swatch;
    }

    /**
     * The stroke is width/200, which is 5 px at 1080.
     */
    public final GradientDrawable createCircle(int color, int strokeColor) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        circle.setStroke(screenWidth / 200, strokeColor);
        return circle;
    }

    /**
     * Repaints the three swatches with the colours now in use.
     */
    public final void refreshPreview() {
        // Each call builds a new drawable for every swatch, so the swatches never share drawable
        // state.
        int stroke = Color.parseColor("#efefef");
        themeSwatch.setBackground(createCircle(LauncherUtils.getThemeColor(activity), stroke));
        textSwatch.setBackground(createCircle(LauncherUtils.getTextColor(activity), stroke));
        highlightSwatch.setBackground(createCircle(LauncherUtils.getHighlightColor(activity), stroke));
    }

    /**
     * Opens the colour picker on color; saving stores it as colour 1 (theme), 2 (text) or 3
     * (highlight) and applies the theme.
     */
    public final void showColorPicker(int which, int color) {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(activity);
        builder.initialColor(color);
        builder.wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE);
        builder.density(12);
        builder.setPositiveButton(getString(R.string.save_changes), (dialog, selectedColor) -> {
            // Any value of which other than 1 or 2 stores colour 3.
            if (which == 1) {
                LauncherUtils.setColor1(activity, selectedColor);
            } else if (which == 2) {
                LauncherUtils.setColor2(activity, selectedColor);
            } else {
                LauncherUtils.setColor3(activity, selectedColor);
            }
            // The theme is applied first, and then the swatches repaint from the stored colours,
            // so they show the value just saved.
            MainActivity.refreshTheme(activity);
            refreshPreview();
        });
        // The cancel button has no listener, so nothing is stored.
        builder.setNegativeButton(getString(R.string.not_now), null);
        builder.build().show();
    }
}
