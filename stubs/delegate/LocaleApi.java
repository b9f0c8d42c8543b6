package delegate;

import android.app.LocaleManager;
import android.os.LocaleList;

/**
 * Stands in for appcompat's AppCompatDelegate.Api33Impl (appcompat 1.6+, newer than this build's
 * appcompat), written from DispatchTask kind 15: Tiramisu's locale calls, kept apart so older
 * systems never load them.
 */
public final class LocaleApi {
    /** The app's locales as the given LocaleManager keeps them. */
    public static LocaleList toLocaleList(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }
}
