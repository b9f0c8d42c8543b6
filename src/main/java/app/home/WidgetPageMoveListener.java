/*
 * Handles the buttons of one widget-page row: mode 0 deletes it with an animation, mode 1 moves it
 * up and any other mode moves it down. The adapter's host must be a WidgetPageFragment, whose
 * widgetItems list is reordered in place and saved under "widget_page" before the page adapter is
 * notified.
 */
package app.home;

import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapters.MultiTypeAdapter;
import tasks.BackgroundTask;

import java.util.ArrayList;
import java.util.Collections;

public final class WidgetPageMoveListener implements View.OnClickListener {
    public final int mode;
    public final MultiTypeAdapter adapter;
    public final PageViewHolder holder;

    public WidgetPageMoveListener(MultiTypeAdapter multiTypeAdapter, PageViewHolder pageViewHolder, int mode) {
        this.mode = mode;
        this.adapter = multiTypeAdapter;
        this.holder = pageViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MultiTypeAdapter multiTypeAdapter = this.adapter;
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                PageViewHolder pageViewHolder = this.holder;
                // The row slides left by the screen width while fading out over 300ms, and
                // BackgroundTask 18 runs only once the animation ends.
                pageViewHolder.swipeLayout.animate().translationX(-((WidgetPageFragment) multiTypeAdapter.host).screenWidth).alpha(0.0f).setDuration(300L).withEndAction(new BackgroundTask(multiTypeAdapter, 18, pageViewHolder));
                return;
            case 1:
                MultiTypeAdapter upAdapter = this.adapter;
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                int upPosition = this.holder.getAdapterPosition();
                // A holder with no adapter position is skipped; the top row cannot move up.
                if (upPosition != RecyclerView.NO_POSITION && upPosition > 0) {
                    WidgetPageFragment upFragment = (WidgetPageFragment) upAdapter.host;
                    ArrayList upPages = upFragment.widgetItems;
                    int above = upPosition - 1;
                    // Swap, save, then notify: the move call animates the row, and the two change
                    // calls rebind both rows at their new positions. Example: moving row 3 up
                    // swaps items 3 and 2.
                    Collections.swap(upPages, upPosition, above);
                    upFragment.listPreferences.saveList("widget_page", upFragment.widgetItems);
                    upFragment.pageAdapter.notifyItemMoved(upPosition, above);
                    upFragment.pageAdapter.notifyItemChanged(upPosition);
                    upFragment.pageAdapter.notifyItemChanged(above);
                    return;
                }
                return;
            default:
                MultiTypeAdapter downAdapter = this.adapter;
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                int downPosition = this.holder.getAdapterPosition();
                if (downPosition != RecyclerView.NO_POSITION) {
                    WidgetPageFragment downFragment = (WidgetPageFragment) downAdapter.host;
                    // The last row has no row below it; with 5 items only positions 0 to 3 can
                    // move down.
                    if (downPosition < downFragment.widgetItems.size() - 1) {
                        ArrayList downPages = downFragment.widgetItems;
                        int below = downPosition + 1;
                        Collections.swap(downPages, downPosition, below);
                        downFragment.listPreferences.saveList("widget_page", downFragment.widgetItems);
                        downFragment.pageAdapter.notifyItemMoved(downPosition, below);
                        downFragment.pageAdapter.notifyItemChanged(downPosition);
                        downFragment.pageAdapter.notifyItemChanged(below);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
