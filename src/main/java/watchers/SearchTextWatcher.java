/*
 * Each edit cancels the fragment's pending java.util.Timer and schedules a fresh DelayedUiTask on
 * a new one. The timer lives on the fragment, so every watcher given that fragment shares it.
 */
package watchers;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;

import app.home.DelayedUiTask;
import app.home.SearchFragment;

/**
 * The search box watcher (kind 5): each change restarts the fragment's timer, so the search runs
 * once typing pauses for 150 ms.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final Object fragment;
    public final int kind;

    public SearchTextWatcher(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The cast throws ClassCastException unless the object passed to the constructor is a
        // SearchFragment.
        SearchFragment searchFragment = (SearchFragment) fragment;
        if (searchFragment.timer != null) {
            // Cancelling drops the earlier task if it has not run yet, and a cancelled Timer
            // accepts no new tasks, which is why a new Timer follows.
            searchFragment.timer.cancel();
        }
        searchFragment.timer = new Timer();
        // The task runs on the Timer's own background thread, not on the UI thread.
        searchFragment.timer.schedule(new DelayedUiTask(this), 150L);
    }
}
