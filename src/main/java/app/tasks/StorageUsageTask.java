/*
 * Measures how full the data partition is and shows the result on the dashboard's storage arc,
 * using two runs of the same Runnable. The first run happens off the main thread: it computes
 * usedPercent and posts this object to the main looper. The second run sees usedPercent already
 * set, so it only draws the arc and fills the shared details text.
 */
package app.tasks;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import app.dashboard.DashboardFragment;
import appmania.launcher.orbitui.R;

/**
 * Storage reading of the dashboard (kind 23). Started on a worker thread, it measures the used
 * share of the data partition, then posts itself to the main thread to show it on the arc.
 */
public final class StorageUsageTask implements Runnable {
    public final DashboardFragment fragment;
    public final int kind;
    /**
     * The value -1 marks the first pass. Any value from 0 to 100 means the measurement is done and
     * the next run only draws.
     */
    public int usedPercent = -1;

    public StorageUsageTask(DashboardFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (usedPercent < 0) {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Multiplying by 100 before dividing keeps the integer result exact to the whole
            // percent. A total of 0 gives 0 instead of a division by zero.
            long total = stat.getTotalBytes();
            // E.g. 64 GB with 16 GB free gives 75.
            usedPercent = total > 0 ? (int) ((total - stat.getAvailableBytes()) * 100 / total) : 0;
            new Handler(Looper.getMainLooper()).post(this);
            return;
        }
        // The fragment may have been detached, or its arc not yet built, while the worker was
        // measuring. In that case the reading is dropped and nothing is drawn.
        if (!fragment.isAdded() || fragment.storageArc == null) {
            return;
        }
        fragment.storageArc.setProgress(usedPercent);
        fragment.animateArc(fragment.storageArc, usedPercent);
        DashboardFragment.detailsView.setText(fragment.getString(R.string.storage_tab_text, fragment.getString(R.string.storage), usedPercent));
    }
}
