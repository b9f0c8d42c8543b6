/*
 * Runnable whose only state is kind, with each case acting on static views and flags held by
 * HomePageFragment, AppDrawerFragment, SearchFragment, MainActivity and LauncherUtils. It must run
 * on the main thread because most cases change views, and it starts animations without waiting for
 * them. Cases without a null check, such as 9, 10, 15, 16, 18 and 19, need their views to exist
 * when they run.
 */
package tasks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import app.actions.LauncherUtils;
import app.home.AppDrawerFragment;
import app.home.HomePageFragment;
import app.home.SearchFragment;
import app.orbit.popup.ShortcutPopupHelper;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;

import helpers.ViewHelpers;

/**
 * The small follow-up steps that the home, drawer, search and popup code posts or runs at the end
 * of an animation; kind picks the step. Kinds 2 and 11 have nothing left to do when they run.
 */
public final class FollowUpTask implements Runnable {
    public final int kind;

    public FollowUpTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
            case 8:
                // The custom icon has been applied; icons come from the cache again.
                LauncherUtils.bypassIconCache = false;
                return;
            case 5:
                // The popup is open: the pressed drawer row springs back.
                if (AppDrawerFragment.pressedRow != null) {
                    AppDrawerFragment.pressedRow.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L);
                }
                return;
            case 6:
                if (SearchFragment.pressedRow != null) {
                    // Restores full opacity to the search row that was dimmed when pressed.
                    SearchFragment.pressedRow.setAlpha(1.0f);
                }
                return;
            case 7: {
                // The popup's auto-dismiss.
                PopupWindow popup = ShortcutPopupHelper.popupRef.get();
                // The reference may hold no popup, or the user may already have closed it; both
                // cases are skipped.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                return;
            }
            case 9:
            case 10:
                AppDrawerFragment.overlay.setVisibility(View.GONE);
                // The category page shown over the drawer goes with the overlay.
                ((ViewGroup) AppDrawerFragment.contentLayout.findViewById(R.id.contentContainer)).removeAllViews();
                return;
            case 12:
                HomePageFragment.showHomeIcons(true);
                return;
            case 13:
                // Settings has opened: the orbit and the lifted top widget go back to rest.
                LauncherUtils.rotateViews(0.0f);
                if (HomePageFragment.topWidgetContainer != null) {
                    HomePageFragment.topWidgetContainer.animate().translationY(0.0f).setDuration(300L);
                }
                return;
            case 15:
                // This hides the home grid, and case 16 makes it visible again.
                HomePageFragment.homeContainer.setVisibility(View.GONE);
                return;
            case 16:
                // Leaving widget mode: the widgets, the orbit icons and the home grid come back.
                HomePageFragment.topWidgetContainer.animate().translationY(0.0f).setDuration(300L);
                // The bottom widgets return to 3% of the screen height, not 0, with integer
                // division dropping any fraction; for example, a 2400 px screen gives 72 px.
                HomePageFragment.bottomWidgetContainer.animate().translationY(HomePageFragment.screenHeight * 3 / 100).setDuration(300L);
                ViewHelpers.fade(HomePageFragment.topLeftIcon, 1.0f, 300L);
                ViewHelpers.fade(HomePageFragment.topRightIcon, 1.0f, 300L);
                ViewHelpers.fade(HomePageFragment.lowerLeftIcon, 1.0f, 300L);
                ViewHelpers.fade(HomePageFragment.lowerRightIcon, 1.0f, 300L);
                ViewHelpers.fade(HomePageFragment.fabIcon, 1.0f, 300L);
                ViewHelpers.fade(HomePageFragment.centerIcon, 1.0f, 300L);
                // The settings icon fades in over 500 ms, slower than the 300 ms used for the
                // rest.
                HomePageFragment.settingsIcon.animate().alpha(1.0f).setDuration(500L);
                // The grid is made visible before it scales back, so the scale-up is seen.
                HomePageFragment.homeContainer.setVisibility(View.VISIBLE);
                HomePageFragment.homeContainer.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300L);
                return;
            case 17:
                if (HomePageFragment.centerView != null) {
                    HomePageFragment.centerView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250L);
                }
                return;
            case 18:
                // Ready for the next full turn.
                HomePageFragment.fabIcon.setRotation(0.0f);
                return;
            case 19:
                // Hides the first-run highlight overlay; MainActivity must already have created
                // it.
                MainActivity.highlightOverlay.setVisibility(View.GONE);
                return;
            case 20: {
                View input = SearchFragment.searchEditText;
                if (input != null) {
                    // Focus comes first because showSoftInput acts on the focused view, and
                    // SHOW_IMPLICIT makes the keyboard request a non-forced one.
                    input.requestFocus();
                    InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
            default:
                // Kinds 2, 11 and any kind not listed above do nothing.
                return;
        }
    }
}
