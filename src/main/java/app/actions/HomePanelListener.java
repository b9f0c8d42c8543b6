/*
 * Holds the static fade step of the home page's search panel, driven by the slide ratio, along
 * with the instance fields other code keeps in it. The views it changes are static fields of
 * HomePageFragment and SearchFragment, so it acts on whatever those fields hold at the time,
 * whichever fragment set them.
 */
package app.actions;

import app.home.HomePageFragment;
import app.home.SearchFragment;

import github.chenupt.dragtoplayout.DragTopLayout;

/**
 * The listener of the home page's pull-down search panel (kind 3, fragment is the
 * HomePageFragment). SheetDragCallback reports the panel to it: while the panel slides open the
 * home grid fades out and the panel fades in, and the expanded and collapsed states switch search
 * on and off. Kind 4 (util.AppUtils.newPaint) only holds a Paint in target.
 */
public final class HomePanelListener implements DragTopLayout.PanelListener {
    public final Object fragment;
    public final int kind;
    /**
     * Not final and not set by either constructor, so it is assigned after construction.
     */
    public Object target;

    public HomePanelListener(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /**
     * This form has no fragment.
     */
    public HomePanelListener(int kind) {
        this(null, kind);
    }

    /**
     * ratio is how far the panel is open: 0 closed, 1 open (more when pulled past). Home fades out
     * as the panel and its search field (which SearchFragment starts at alpha 0) fade in.
     */
    public static void onSlide(float ratio) {
        // The ratio is clamped to 0 to 1 so the alphas stay valid when the panel is pulled too
        // far: 1.3 gives shown 1 and home alpha 0, and 0.25 gives home 0.75 and panel 0.25.
        float shown = Math.max(0.0f, Math.min(1.0f, ratio));
        if (HomePageFragment.homeContainer != null) {
            HomePageFragment.homeContainer.setAlpha(1.0f - shown);
        }
        // Unlike the other two views, dragLayout is not checked for null, so it has to be set
        // before any slide is reported.
        HomePageFragment.dragLayout.topView.setAlpha(shown);
        if (SearchFragment.searchEditText != null) {
            SearchFragment.searchEditText.setAlpha(shown);
        }
    }
}
