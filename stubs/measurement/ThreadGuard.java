package measurement;

import android.os.Looper;

/**
 * Stands in for Play services measurement's thread check, written from AppMeasurementImpl.
 */
public final class ThreadGuard {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
