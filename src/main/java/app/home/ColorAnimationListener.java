/*
 * Tints the search container's background with each frame of a color ValueAnimator, reading the
 * container again from SearchFragment's static field on every update.
 */
package app.home;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class ColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        View container = SearchFragment.searchContainer;
        if (container != null && container.getBackground() instanceof GradientDrawable) {
            // The animator must produce Integer values, or this cast throws.
            int color = ((Integer) animator.getAnimatedValue()).intValue();
            GradientDrawable backgroundGradient = (GradientDrawable) SearchFragment.searchContainer.getBackground();
            backgroundGradient.setColor(color);
        }
    }
}
