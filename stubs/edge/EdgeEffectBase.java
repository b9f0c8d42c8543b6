package edge;

import android.widget.EdgeEffect;

/**
 * Stands in for core's EdgeEffectCompat pull before API 31 (core 1.7+, newer than the core this
 * build's aapt takes), written from util.AppUtils: the pull reports nothing back.
 */
public final class EdgeEffectBase {
    public static void onPull(EdgeEffect effect, float deltaDistance, float displacement) {
        effect.onPull(deltaDistance, displacement);
    }
}
