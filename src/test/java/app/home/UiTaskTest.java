/*
 * Checks the expiry rule that UiTask kind 9 applies to the "app_set_id_storage" preferences. An ID
 * last used 389 days ago survives. One last used 391 days ago is removed together with its
 * timestamp. An ID with no recorded last-used time is kept.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** UiTask's library case 9: the app set ID is dropped 390 days after its last use. */
@RunWith(RobolectricTestRunner.class)
public class UiTaskTest {

    @Test
    public void appSetIdExpiresAfter390DaysWithoutUse() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences storage = context.getSharedPreferences("app_set_id_storage", 0);
        // Milliseconds in one day, so 389 * day and 391 * day fall one day either side of the
        // 390-day limit.
        long day = 24L * 60 * 60 * 1000;
        // commit rather than apply, so the values are written before the task reads them.
        storage.edit().putString("app_set_id", "id").putLong("app_set_id_last_used_time", System.currentTimeMillis() - 389 * day).commit();
        new UiTask(context, 9).run();
        assertEquals("id", storage.getString("app_set_id", null));

        // Only the timestamp moves back; the ID stored in the first step is still present.
        storage.edit().putLong("app_set_id_last_used_time", System.currentTimeMillis() - 391 * day).commit();
        new UiTask(context, 9).run();
        assertFalse(storage.contains("app_set_id"));
        assertFalse(storage.contains("app_set_id_last_used_time"));

        // Without a last-used time nothing expires.
        storage.edit().putString("app_set_id", "id").commit();
        new UiTask(context, 9).run();
        assertEquals("id", storage.getString("app_set_id", null));
    }
}
