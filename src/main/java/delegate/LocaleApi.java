package delegate;

import android.app.LocaleManager;
import android.os.LocaleList;

/**
 * Tiramisu's locale calls, kept apart so older systems never load them.
 */
public final class LocaleApi {
    /** The app's locales as the given LocaleManager keeps them. */
    public static LocaleList toLocaleList(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }
}
