package edge;

import android.widget.EdgeEffect;

/**
 * Stands in for core's EdgeEffectCompat.Api31Impl (core 1.7+, newer than the core this build's
 * aapt takes), written from util.AppUtils: EdgeEffect's stretch calls from API 31 on.
 */
public final class EdgeEffectApi31 {
    public static float getDistance(EdgeEffect effect) {
        return effect.getDistance();
    }

    public static float onPullDistance(EdgeEffect effect, float deltaDistance, float displacement) {
        return effect.onPullDistance(deltaDistance, displacement);
    }
}
