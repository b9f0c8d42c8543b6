package app.home;

import android.app.Activity;

import java.util.TimerTask;

import watchers.SearchTextWatcher;

/**
 * Runs on the Timer's thread, so the view work is handed to runOnUiThread. owner.fragment must be
 * a SearchFragment.
 */
public final class DelayedUiTask extends TimerTask {
    public final SearchTextWatcher owner;

    public DelayedUiTask(SearchTextWatcher searchTextWatcher) {
        this.owner = searchTextWatcher;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        SearchFragment searchFragment = (SearchFragment) this.owner.fragment;
        // Nothing is posted while getActivity() returns null. It is read once, as the fragment
        // can detach on the main thread between two reads.
        Activity activity = searchFragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new UiTask(this, 3));
        }
    }

}
