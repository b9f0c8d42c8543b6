/*
 * Only kind 1 does anything: when the fragment has an activity, the list reload and the hiding of
 * progressView are posted to that activity's UI thread, because views must be touched there.
 */
package app.home;

/**
 * Reloads a WidgetPageFragment's widget rows: started on a worker thread, it hands the reload to
 * the UI thread and hides the progress view (kind 1).
 */
public final class ReloadTask implements Runnable {

    public final WidgetPageFragment fragment;
    public final int kind;

    public ReloadTask(WidgetPageFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1 && fragment.hostActivity != null) {
            fragment.hostActivity.runOnUiThread(() -> {
                fragment.loadWidgets();
                fragment.progressView.setVisibility(android.view.View.GONE);
            });
        }
    }
}
