/*
 * Serves as a per-frame update listener for a ValueAnimator that must emit Float fractions, since
 * the animated value is cast to Float. Each frame blends two color pairs with one shared
 * ArgbEvaluator and writes the results directly into the drawable and the page's title view, so
 * the final frame leaves both at their end colors.
 */
package app.actions;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import appmania.launcher.orbitui.ui.SettingsPage;

/**
 * Fades the background fill from fromColor to toColor and the title text from fromTextColor to
 * white.
 */
public final class ColorAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final SettingsPage page;
    public final int fromColor;
    public final int toColor;
    public final int fromTextColor;
    public final GradientDrawable background;
    public final ArgbEvaluator evaluator;

    public ColorAnimListener(SettingsPage settingsPage, int fromColor, int toColor, int fromTextColor,
            GradientDrawable gradientDrawable) {
        this.page = settingsPage;
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.fromTextColor = fromTextColor;
        this.background = gradientDrawable;
        this.evaluator = new ArgbEvaluator();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // A fraction of 0 gives the start colors and 1 the end colors, and values in between
        // interpolate each ARGB channel.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        int intValue = ((Integer) this.evaluator.evaluate(floatValue, this.fromColor, this.toColor)).intValue();
        int intValue2 = ((Integer) this.evaluator.evaluate(floatValue, this.fromTextColor, Color.WHITE)).intValue();
        this.background.setColor(intValue);
        // The stroke is not animated. It uses the final color and a width of screenWidth / 200 by
        // integer division, so a 1080 px screen gives 5.
        this.background.setStroke(this.page.screenWidth / 200, this.toColor);
        this.page.titleText.setTextColor(intValue2);
    }
}
