/*
 * Click listener that forwards every click to its fragment's dismissHighlight; the stored kind
 * does not change what a click does.
 */
package onboarding;

import android.view.View;

import app.home.HomePageFragment;

/**
 * The button of the first-run highlight: closes the highlight, which records it as seen and
 * offers the settings guide next.
 */
public final class HighlightDismissListener implements View.OnClickListener {
    public final HomePageFragment fragment;
    public final int kind;

    public HighlightDismissListener(HomePageFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        fragment.dismissHighlight();
    }
}
