package app.home;

import java.util.TimerTask;

import holders.FragmentHolder;

/**
 * Runs on the Timer's thread, so the view work is handed to runOnUiThread. owner.fragment must be
 * a SearchFragment.
 */
public final class DelayedUiTask extends TimerTask {
    public final FragmentHolder owner;

    public DelayedUiTask(FragmentHolder fragmentHolder) {
        this.owner = fragmentHolder;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        SearchFragment searchFragment = (SearchFragment) this.owner.fragment;
        // Nothing is posted while k() returns null.
        if (searchFragment.k() != null) {
            searchFragment.k().runOnUiThread(new UiTask(this, 3));
        }
    }

}
