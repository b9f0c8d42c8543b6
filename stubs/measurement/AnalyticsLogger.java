package measurement;

import android.util.Log;

/**
 * Stands in for Play services measurement's logger, written from AppMeasurementImpl: its error
 * channel writes to the Android log under "FA".
 */
public final class AnalyticsLogger {
    public final Channel error = new Channel();

    public static final class Channel {
        public void log(String message) {
            Log.e("FA", message);
        }

        public void logWithArg(String message, Object arg) {
            Log.e("FA", message + ", " + arg);
        }
    }
}
