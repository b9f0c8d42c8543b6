/*
 * Dispatches a click by the mode fixed at construction: mode 0 jumps the pager to page 1 without
 * animation, resets rotation and posts a follow-up task; mode 3 marks the drawer closed and
 * restores the home container; every other mode dismisses the shortcut popup.
 */
package app.home;

import android.os.Handler;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import appmania.launcher.orbitui.ui.MainActivity;
import app.actions.LauncherUtils;
import app.orbit.popup.ShortcutPopupHelper;

public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public ClickHandler(int mode) {
        this.mode = mode;
    };

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ViewPager pager = MainActivity.viewPager;
                // The pager is a static field that may not be set yet; when it is null the click
                // does nothing.
                if (pager != null) {
                    pager.setCurrentItem(1, false);
                    LauncherUtils.rotateViews(0.0f);
                    // The no-argument Handler posts to the looper of the thread handling the
                    // click, so the follow-up runs on that thread 200 ms later.
                    new Handler().postDelayed(new tasks.FollowUpTask(12), 200L);
                }
                return;
            }
            case 1: {
                ShortcutPopupHelper.dismissPopup();
                return;
            }
            case 2: {
                ShortcutPopupHelper.dismissPopup();
                return;
            }
            case 3: {
                LauncherUtils.isDrawerOpen = false;

                HomePageFragment.settingsIcon.animate().rotation(0.0f);
                // The bottom container is swapped out for the home container.
                HomePageFragment.bottomContainer.setVisibility(View.GONE);
                HomePageFragment.homeContainer.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                ShortcutPopupHelper.dismissPopup();
                return;
            }
        }
    }
}
