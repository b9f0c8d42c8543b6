/*
 * Saves one flag in a private preferences file when the guide overlay is dismissed.
 */
package callbacks;

import android.content.Context;
import android.view.View;

import app.home.HomePageFragment;

/**
 * Told when the settings guide of the home page goes away: from then on the guide counts as seen
 * and is not offered again.
 */
public final class GuideListener {
    public final HomePageFragment fragment;
    public final int kind;

    public GuideListener(HomePageFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    public void onDismiss(View target) {
        // A fragment that is no longer attached has no context. The flag is then not saved, so the
        // guide may show again.
        Context context = fragment.getContext();
        if (context != null) {
            context.getSharedPreferences("orbit_onboarding_prefs", Context.MODE_PRIVATE).edit().putBoolean("key_settings_guide_shown", true).apply();
        }
    }
}
