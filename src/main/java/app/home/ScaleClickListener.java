/*
 * Runs a search-screen tap in two steps: the tapped view shrinks at once and the real action runs
 * later. The back button animates to 0.9 scale and starts UiTask code 5 when the animation ends.
 * The other modes shrink to 0.95, hide the keyboard and post DeferredAction code 17, 18 or 19
 * after 100 ms.
 */
package app.home;

import android.os.Handler;
import android.view.View;

import app.actions.DeferredAction;
import app.actions.LauncherUtils;

public final class ScaleClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchFragment owner;

    public ScaleClickListener(SearchFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: // backButton
                SearchFragment owner = this.owner;
                // Both animate() calls return the view's single ViewPropertyAnimator, so the end
                // action set on the second call fires after the Y scale as well.
                owner.backButton.animate().scaleY(0.9f);
                owner.backButton.animate().withEndAction(new UiTask(this, 5)).scaleX(0.9f);
                break;
            case 1:
                v.setScaleX(0.95f);
                v.setScaleY(0.95f);
                LauncherUtils.hideKeyboard(this.owner.getActivity());
                new Handler().postDelayed(new DeferredAction(this, 17, v), 100L);
                break;
            case 2:
                v.setScaleX(0.95f);
                v.setScaleY(0.95f);
                LauncherUtils.hideKeyboard(this.owner.getActivity());
                new Handler().postDelayed(new DeferredAction(this, 18, v), 100L);
                break;
            default:
                v.setScaleX(0.95f);
                v.setScaleY(0.95f);
                LauncherUtils.hideKeyboard(this.owner.getActivity());
                new Handler().postDelayed(new DeferredAction(this, 19, v), 100L);
                break;
        }
    }
}
