package app.home;

import android.content.Intent;

import appmania.launcher.orbitui.ui.SettingsPage;
import guide.GuideOverlay;

/**
 * Deferred home action. Mode 0 dismisses the guide, 1 shows the settings guide and 2 opens
 * settings. Any other mode dismisses the first-run highlight only while highlightShowing is set.
 */
public final class HomeActionRunnable implements Runnable {
    public final int mode;
    public final HomePageFragment owner;

    public HomeActionRunnable(final HomePageFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: { GuideOverlay overlay = this.owner.guideOverlay;
                if (overlay != null) {
                    // Dismiss failures are swallowed, and guideOverlay keeps its reference either
                    // way.
                    try {
                        overlay.dismiss();
                        return;
                    } catch (Exception ignored) {
                    }
                }

                return; }
            case 2: { HomePageFragment page = this.owner;
                // Settings open only when isAdded() is true and activity is non-null.
                if (page.isAdded() && page.activity != null) {
                    Intent intent = new Intent(page.activity, SettingsPage.class);
                    page.startActivity(intent);
                }

                return;
            } case 1:
                owner.showSettingsGuide();
                return;
            default:
                final HomePageFragment owner = this.owner;
                if (owner.highlightShowing) {
                    owner.dismissHighlight();
                }
        }
    }
}
