package delegate;

import android.content.Context;

import androidx.core.os.LocaleListCompat;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stands in for the app-locale part of appcompat's AppCompatDelegate (appcompat 1.6+, newer than
 * this build's appcompat), written from DispatchTask kind 15: where the app's chosen locales are
 * kept and read.
 */
public final class LocaleDelegate {
    // Serial queue for storing the chosen locales.
    public static final Executor taskQueue = Executors.newSingleThreadExecutor();
    // The locales the app asked for, kept in memory before Tiramisu; null when none was chosen.
    public static LocaleListCompat appLocales;

    /** The system's locale manager (Tiramisu on), which keeps the app's locales. */
    public static Object getSystemLocales(Context context) {
        return context.getApplicationContext().getSystemService(Context.LOCALE_SERVICE);
    }
}
