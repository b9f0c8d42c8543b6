package edge;

import android.widget.EdgeEffect;

/**
 * EdgeEffect's pull before API 31, which reports nothing back.
 */
public final class EdgeEffectBase {
    public static void onPull(EdgeEffect effect, float deltaDistance, float displacement) {
        effect.onPull(deltaDistance, displacement);
    }
}
